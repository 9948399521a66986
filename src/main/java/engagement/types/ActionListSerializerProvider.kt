/*
 * Zero-argument function object that returns a serializer for lists of NudgeConditionalAction,
 * created fresh on each call.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

public object ActionListSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = ListSerializer(NudgeConditionalAction.serializer())
}
