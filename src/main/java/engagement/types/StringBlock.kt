/*
 * A survey answer whose value is a single JSON string, which SurveyResponseSerializer selects for
 * type "string". Its type is fixed in the body, and toString labels the instance
 * SurveyResponseText and leaves type out.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyResponseText")
data class SurveyResponseText(
    override val blockId: String,
    val value: String,
    val stringResponse: String,
) : JsonPayload() {
    // Serialized, but left out of equals, hashCode and toString
    override val type: String = "string"

    override fun toString(): String =
        "SurveyResponseText(blockId=$blockId, value=$value, stringResponse=$stringResponse)"
}
