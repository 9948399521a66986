/*
 * Returns the generated serializer of NudgeConditionKind when invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object PositioningSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = NudgeConditionKind.serializer()
}
