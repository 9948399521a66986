/*
 * Returns the generated serializer of Alignment2, typed as KSerializer<*>, when invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object MarkerSerializerProvider2 : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = Alignment2.serializer()
}
