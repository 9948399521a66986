/*
 * NPS survey answer for one block, holding the chosen value and the scale maximum. Its type is
 * fixed to "nps".
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyResponseNPS")
data class SurveyResponseNPS(
  override val blockId: String,
  val value: Int,
  val max: Int,
) : JsonPayload() {
  // Serialized as "type", but not part of equals/hashCode/toString
  override val type: String = "nps"
}
