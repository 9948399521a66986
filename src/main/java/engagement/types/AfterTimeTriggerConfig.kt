/*
 * Serializable time-based trigger config: data is mandatory, type and conditions have defaults,
 * and each nested conditions entry decodes its Evaluator values through EvaluatorSerializer.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.AfterTimeTriggerConfig")
@Suppress("detekt:all")
data class AfterTimeTriggerConfig(
    val type: String = "after_time",
    val data: AfterTimeData,
    val conditions: List<List<JsonElement>> = emptyList(),
)
