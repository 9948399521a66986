/*
 * Holds one multi-select survey answer: the chosen option indices, their text responses and
 * optional free text. It is serialized under the fully qualified serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyResponseMultiSelect")
public data class SurveyResponseMultiSelect(
    override val blockId: String,
    val value: List<Int>,
    val stringResponse: List<String>,
    val otherText: String? = null,
) : JsonPayload() {
    // Declared in the body so it is left out of equals, hashCode and toString.
    override val type: String = "string"
}
