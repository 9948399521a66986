/*
 * Zero-argument function object that returns a serializer for lists of strings; a new serializer
 * is built on each invoke call.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

public object ListSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = ListSerializer(String.serializer())
}
