/*
 * Supplies NudgeStepLayout's generated serializer, untyped, through a no-argument function object.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal data object NudgeStepLayoutSerializerProvider : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    NudgeStepLayout.serializer()
}
