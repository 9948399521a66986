/*
 * Serializable condition for a nudge's conditional action, comparing a named field against a JSON
 * operand.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.NudgeConditionalActionCondition")
data class NudgeConditionalActionCondition(
    val field: String,
    @SerialName("operator") val conditionOperator: ComparisonOperator,
    val operand: JsonElement,
    @SerialName("type") val kind: NudgeConditionKind,
)
