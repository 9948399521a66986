/*
 * Stateless function object; its star-projected return type gives callers an untyped serializer.
 */
package engagement.types

import kotlinx.serialization.KSerializer

// Supplies a serializer for a list of lists of JSON values.
internal object NestedListSerializerSupplier : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = rk.f_2(rk.f_2(sk.p_2))
}
