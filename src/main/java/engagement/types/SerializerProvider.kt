/*
 * Returns Alignment2's serializer from a no-argument function object, typed as KSerializer<*>.
 */
package engagement.types

import kotlinx.serialization.KSerializer

object SerializerProvider : (() -> KSerializer<*>) {
    override fun invoke() = Alignment2.serializer()
}
