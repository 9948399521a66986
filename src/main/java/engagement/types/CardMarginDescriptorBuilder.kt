/*
 * Describes the serialized shape of CardMargin as four optional float keys, matching its zero
 * defaults, so any side may be left out.
 */
package engagement.types

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Adds the elements of the [CardMargin] descriptor: the four sides `top`, `right`,
 * `bottom` and `left` as optional float keys.
 */
internal object CardMarginDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    /**
     * Elements get indexes in the order they are added, so top is 0 and left is 3, and any code
     * decoding by index relies on this order.
     */
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        with(builder) {
            element(
                "top",
                Float.serializer().descriptor,
                isOptional = true,
            )
            element(
                "right",
                Float.serializer().descriptor,
                isOptional = true,
            )
            element(
                "bottom",
                Float.serializer().descriptor,
                isOptional = true,
            )
            element(
                "left",
                Float.serializer().descriptor,
                isOptional = true,
            )
        }
    }
}
