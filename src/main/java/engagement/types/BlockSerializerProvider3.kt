/*
 * Supplies the ContentPadding serializer through a zero-argument function object.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object BlockSerializerProvider3 : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = ContentPadding.serializer()
}
