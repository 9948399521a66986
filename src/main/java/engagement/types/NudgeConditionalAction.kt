/*
 * Holds a nudge navigation that an operator compares against a JSON primitive operand of any
 * primitive kind, with an optional v2 form.
 */
package engagement.types

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * EncodeDefault is experimental API and needs this opt-in; NEVER leaves v2 out of the output
 * whenever it equals null.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class NudgeConditionalAction(
  private val operator: OperatorType,
  private val operand: JsonPrimitive,
  private val action: Navigation,
  @EncodeDefault(EncodeDefault.Mode.NEVER) private val v2: NudgeConditionalActionV2? = null,
)
