/*
 * A function object that returns the Placement2 serializer each time it is invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object PlacementSerializerSupplier : () -> KSerializer<Placement2> {
    override fun invoke(): KSerializer<Placement2> = Placement2.serializer()
}
