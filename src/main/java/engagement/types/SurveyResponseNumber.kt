/*
 * A numeric survey answer serialized under a fully qualified name, carrying blockId, the chosen
 * value and its max.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyResponseNumber")
data class SurveyResponseNumber(
    override val blockId: String,
    val value: Int,
    val max: Int
) : JsonPayload() {
    // Serialized as "type"; written only when it differs from the default.
    override val type: String = "number"
}
