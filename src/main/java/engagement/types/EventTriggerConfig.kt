/*
 * Serializable trigger configuration pairing event data with nested condition lists, defaulting
 * type to "analytics_event" and conditions to empty.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.EventTriggerConfig")
data class EventTriggerConfig(
    val type: String = "analytics_event",
    val data: EventData,
    val conditions: List<List<JsonElement>> = emptyList()
)
