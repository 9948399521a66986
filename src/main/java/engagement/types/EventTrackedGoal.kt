/*
 * Serializable goal variant, tagged "event_tracked" when encoded polymorphically, carrying one
 * event name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("event_tracked")
public data class EventTrackedGoal(
    public val event: String
): Goal()
