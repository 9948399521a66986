/*
 * Event name and property map, both defaulted, so an empty JSON object decodes to null and an
 * empty map.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.TriggerData")
data class TriggerData(
    val event: String? = null,
    val properties: Map<String, JsonElement> = emptyMap()
)
