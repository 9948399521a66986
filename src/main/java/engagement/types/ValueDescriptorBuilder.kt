/*
 * Helper for building a class serial descriptor that holds a single string element.
 */
package engagement.types

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/** Adds a string `value` element to a class descriptor. */
internal object ValueDescriptorBuilder {
    /**
     * This runs as an extension, so it must be called inside a class descriptor builder block,
     * where it adds an element named value.
     */
    fun ClassSerialDescriptorBuilder.buildDescriptor() {
        element("value", String.serializer().descriptor)
    }
}
