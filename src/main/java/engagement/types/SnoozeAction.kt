/*
 * Navigation subtype tagged snooze, whose interval unit and count both default to null when
 * absent.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("snooze")
data class SnoozeAction(
    val interval: CooldownUnit? = null,
    val value: Int? = null,
) : Navigation()
