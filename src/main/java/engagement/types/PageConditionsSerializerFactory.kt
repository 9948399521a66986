/*
 * Supplies a serializer for a list of NudgeConditionalAction values, creating a new instance on
 * every invoke call.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer

object PageConditionsSerializerFactory : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> =
        ArrayListSerializer(NudgeConditionalAction.serializer())
}
