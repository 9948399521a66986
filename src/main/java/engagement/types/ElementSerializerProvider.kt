/*
 * Private function object that returns Alignment3's serializer each time it is invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

@Suppress("detekt:all")
private object ElementSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = Alignment3.serializer()
}
