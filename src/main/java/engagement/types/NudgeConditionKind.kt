/*
 * Kinds of nudge condition, serialized as snake_case strings under a fixed qualified serial name
 * rather than the class name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.NudgeConditionalConditionKind")
enum class NudgeConditionKind {
    @SerialName("survey_response")
    SURVEY_RESPONSE,

    @SerialName("user_property")
    USER_PROPERTY,
}
