/*
 * Holds one serializable evaluation condition: a selector path, an operator name string, and
 * untyped JSON values to compare against.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.EvaluationCondition")
data class EvaluationCondition(
    val selector: List<String>,
    val op: String,
    val values: List<JsonElement>,
)
