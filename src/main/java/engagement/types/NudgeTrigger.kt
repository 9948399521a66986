/*
 * Serializable set of trigger kinds, used as the type of SimpleTriggerConfig.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
enum class NudgeTrigger {
    IMMEDIATELY,
    SMART_DELAY,
    RAGE_CLICK,
    USER_CONFUSION,
    NONE,
}
