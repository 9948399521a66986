/*
 * The user a simulated nudge evaluation ran for, as the script side reports it in the simulation
 * context: ids, device and location details (all optional) and the user's custom properties.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.EndUser")
data class EndUser(
    val userId: String? = null,
    val deviceId: String? = null,
    val platform: String? = null,
    val version: String? = null,
    val os: String? = null,
    val deviceModel: String? = null,
    val country: String? = null,
    val city: String? = null,
    val region: String? = null,
    val language: String? = null,
    val carrier: String? = null,
    val library: String? = null,
    val userAgent: String? = null,
    val sessionId: Long? = null,
    val userProperties: Map<String, JsonElement> = emptyMap(),
)
