/*
 * Zero-argument function object that returns the serializer for SerializableComponent.
 */
package engagement.types

import kotlinx.serialization.KSerializer

public object DataSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = SerializableComponent.serializer()
}
