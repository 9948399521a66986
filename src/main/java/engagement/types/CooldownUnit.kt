/*
 * Units in which cooldown periods are expressed, serializable by name.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
public enum class CooldownUnit {
    HOUR,
    DAY,
    WEEK,
}
