/*
 * Supplies a serializer for lists of strings each time it is called.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Typed as a plain () -> KSerializer<*> function, so the element type is not visible to callers.
 */
internal object ListSerializerProvider2 : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = ListSerializer(String.serializer())
}
