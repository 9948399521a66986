/*
 * Factory object whose invoke returns the generated Marker serializer. INSTANCE is a single shared
 * instance.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal class ZeroSerializerLambda :
    () -> KSerializer<engagement.types.Marker> {
    override fun invoke(): KSerializer<engagement.types.Marker> = Marker.serializer()

    companion object {
        val INSTANCE: ZeroSerializerLambda = ZeroSerializerLambda()
    }
}
