/*
 * Builds a serializer for a list of lists whose innermost elements use p_2, the same nesting as
 * PageTargetingConfig.conditions.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import sk.p_2

object NestedListSerializerFactory2 : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> =
        ArrayListSerializer(ArrayListSerializer(p_2))
}
