/*
 * Returns the generated serializer for ComponentType when this object is invoked as a
 * zero-argument function.
 */
package engagement.types

import kotlinx.serialization.KSerializer

object SecondSerializerProvider : () -> KSerializer<ComponentType> {
    override fun invoke() = ComponentType.serializer()
}
