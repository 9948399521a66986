/*
 * Serializable trigger configuration under a fixed serial name, defaulting its type to
 * "element_appeared" and its conditions to empty.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.ElementAppearedTriggerConfig")
data class ElementAppearedTriggerConfig(
    val type: String = "element_appeared",
    val data: ElementAppearedData,
    val conditions: List<List<JsonElement>> = emptyList()
)
