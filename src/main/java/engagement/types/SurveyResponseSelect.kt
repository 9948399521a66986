/*
 * Holds one serializable survey answer as a numeric value, a string response and optional free
 * text, exposed through plain getters and the Block overrides.
 */
package engagement.types

import kotlinx.serialization.Serializable

/** A survey response with a string type. */
@Serializable
data class SurveyResponseSelect(
  private val blockId: String,
  private val value: Int,
  private val stringResponse: String,
  private val otherText: String? = null,
) : Block() {

  // Declared outside the constructor so it is left out of equals, hashCode and toString
  private val type: String = "string"

  override fun getType(): String = blockId

  override fun getData(): String = type

  /**
   * Returns null unless free text was passed, since the constructor defaults it to null.
   */
  fun getOtherText() = otherText

  fun getStringResponse() = stringResponse

  fun getValue() = value
}
