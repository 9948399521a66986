/*
 * The link and toggle events the consent layers report to the link-event tracker.
 */
package app.consent.settings

import kotlinx.serialization.Serializable

@Serializable
enum class LinkType {
    PRIVACY_POLICY_LINK,
    IMPRINT_LINK,
    MORE_INFORMATION_LINK,
    CCPA_TOGGLES_ON,
    CCPA_TOGGLES_OFF,
}
