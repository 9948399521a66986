/*
 * Serializable trigger settings under a fixed serial name. They hold a NudgeTrigger type, a list
 * of Marker conditions whose entries may be null, and optional JSON data.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.SimpleTriggerConfig")
data class SimpleTriggerConfig(
    val type: NudgeTrigger,
    val conditions: List<List<JsonElement>> = emptyList(),
    val data: JsonElement? = null,
)
