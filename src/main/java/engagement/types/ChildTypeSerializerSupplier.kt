/*
 * A function object that returns ChildType.serializer() on every invoke, holding no state itself.
 */
package engagement.types

import kotlinx.serialization.KSerializer

// Supplies the ChildType serializer on demand.
internal object ChildTypeSerializerSupplier : () -> KSerializer<ChildType> {
    override fun invoke(): KSerializer<ChildType> = ChildType.serializer()
}
