/*
 * Returns the generated Navigation serializer on each call, keeping no state between calls.
 */
package engagement.types

import kotlinx.serialization.KSerializer

object ActionSerializerFactory : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> {
        return Navigation.serializer()
    }
}
