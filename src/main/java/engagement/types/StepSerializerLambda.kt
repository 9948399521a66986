/*
 * Factory object returning NudgeStepLayout's generated serializer on each invoke. INSTANCE is its
 * one shared instance.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal class StepSerializerLambda :
    () -> KSerializer<engagement.types.NudgeStepLayout> {
    override fun invoke(): KSerializer<engagement.types.NudgeStepLayout> = NudgeStepLayout.serializer()

    companion object {
        val INSTANCE: StepSerializerLambda = StepSerializerLambda()
    }
}
