/*
 * Private function object that returns Alignment2's serializer each time it is invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

@Suppress("detekt:all")
private object BlockSerializerProvider2 : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = Alignment2.serializer()
}
