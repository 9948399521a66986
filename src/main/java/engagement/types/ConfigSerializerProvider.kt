/*
 * Zero-argument function object that returns the serializer generated for Alignment2.
 */
package engagement.types

import kotlinx.serialization.KSerializer

public object ConfigSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = Alignment2.serializer()
}
