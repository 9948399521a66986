/*
 * When invoked as a function, supplies the generated kotlinx serializer for NudgeStepLayout.
 */
package engagement.types

import kotlinx.serialization.KSerializer

object FirstSerializerProvider : () -> KSerializer<NudgeStepLayout> {
    override fun invoke() = NudgeStepLayout.serializer()
}
