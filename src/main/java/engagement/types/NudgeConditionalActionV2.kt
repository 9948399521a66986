/*
 * Serializable rule pairing condition strings with a navigation action, where logic defaults to
 * AND and actions and evaluationConditions may be omitted, decoding as null.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.NudgeConditionalActionV2")
data class NudgeConditionalActionV2(
    val conditions: List<String>,
    val action: Navigation,
    val logic: LogicOperator = LogicOperator.AND,
    val actions: Navigation? = null,
    val evaluationConditions: List<List<String>>? = null
)
