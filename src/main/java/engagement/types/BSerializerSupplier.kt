/*
 * A function object that returns the Alignment2 serializer each time it is invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object AlignmentSerializerSupplier : () -> KSerializer<Alignment2> {
    override fun invoke(): KSerializer<Alignment2> = Alignment2.serializer()
}
