/*
 * Factory object whose invoke returns the generated LogicOperator serializer. INSTANCE is a single
 * shared instance.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal class NudgeSerializerLambda :
    () -> KSerializer<engagement.types.LogicOperator> {
    override fun invoke(): KSerializer<engagement.types.LogicOperator> = LogicOperator.serializer()

    companion object {
        val INSTANCE: NudgeSerializerLambda = NudgeSerializerLambda()
    }
}
