/*
 * Supplies a List<String> serializer as a no-argument function object. Every call builds a new
 * ListSerializer over the built-in String serializer.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal data object StringListSerializerProvider2 : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    ListSerializer(String.serializer())
}
