/*
 * Builds a serializer on each call by applying rk.f_2 twice to sk.p_2.a.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object NestedListSerializerFactory3 : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = rk.f_2(
        rk.f_2(sk.p_2.a)
    )
}
