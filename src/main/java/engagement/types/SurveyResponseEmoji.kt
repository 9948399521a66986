/*
 * Holds one emoji-scale survey answer (the value, its maximum and a text form) as a serializable
 * JsonPayload whose blockId and fixed "number" type are what the script side reads.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the Kotlin class name when this type is encoded or decoded.
 */
@Serializable
@SerialName(value = "com.amplitude.android.engagement.types.SurveyResponseEmoji")
public data class SurveyResponseEmoji(
    override val blockId: String,
    public val value: Int,
    public val max: Int,
    public val stringResponse: String,
) : JsonPayload() {
    // Serialized but kept out of equals, hashCode and toString.
    override val type: String = "number"
}
