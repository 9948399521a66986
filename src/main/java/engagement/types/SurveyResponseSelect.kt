/*
 * Holds one serializable survey answer as a numeric value, a string response and optional free
 * text, exposed through its properties and the JsonPayload overrides.
 */
package engagement.types

import kotlinx.serialization.Serializable

/** A survey response with a string type. */
@Serializable
data class SurveyResponseSelect(
  override val blockId: String,
  val value: Int,
  val stringResponse: String,
  /**
   * Returns null unless free text was passed, since the constructor defaults it to null.
   */
  val otherText: String? = null,
) : JsonPayload() {

  // Declared outside the constructor so it is left out of equals, hashCode and toString
  override val type: String = "string"
}
