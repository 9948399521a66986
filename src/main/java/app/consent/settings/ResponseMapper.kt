/*
 * A consent decision as the consent manager returns it (ConsentResult) and as the banner's caller
 * receives it (UserResponse), and the mapping between the two.
 */
package app.consent.settings

import layer.ConsentLayer

enum class UserInteraction { ACCEPT_ALL, DENY_ALL, GRANULAR, NO_INTERACTION }

class ServiceConsent(val serviceId: String, val name: String, val status: Boolean, val isEssential: Boolean)

class ConsentResult(
    val settingsId: String,
    val interaction: UserInteraction,
    val layer: ConsentLayer?,
    val consents: List<ServiceConsent>,
)

class UserResponse(val userInteraction: UserInteraction, val consents: List<ServiceConsent>, val controllerId: String)

fun ConsentResult.toUserResponse(): UserResponse = UserResponse(interaction, consents, settingsId)
