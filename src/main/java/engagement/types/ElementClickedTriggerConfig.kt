/*
 * Click-trigger configuration that pairs a SelectIndexAction with nested condition groups. The
 * conditions stay as raw JsonElement values.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.ElementClickedTriggerConfig")
data class ElementClickedTriggerConfig(
  val type: String = "element_clicked",
  val data: ElementClickedData,
  val conditions: List<List<JsonElement>> = emptyList(),
)
