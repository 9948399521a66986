/*
 * Holds one multi-select survey answer: the chosen option indices, their text responses and
 * optional free text. It is serialized under the fully qualified serial name and read through the
 * getters below.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyResponseMultiSelect")
public data class SurveyResponseMultiSelect(
    private val blockId: String,
    private val value: List<Int>,
    private val stringResponse: List<String>,
    private val otherText: String? = null,
) : Block() {
    // Declared in the body so it is left out of equals, hashCode and toString.
    private val type: String = "string"

    /**
     * Returns the block id rather than a type label.
     */
    override fun getType(): String = blockId

    /**
     * Always returns the body-declared constant "string".
     */
    override fun getData(): String = type

    public fun getValue(): List<Int> = value

    public fun getStringResponse(): List<String> = stringResponse

    public fun getOtherText(): String? = otherText
}
