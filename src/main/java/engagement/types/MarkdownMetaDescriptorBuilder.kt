/*
 * Lets the descriptor builder be passed where a builder lambda is expected, since invoking the
 * object only delegates to describe.
 */
package engagement.types

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Builds a class descriptor holding a single required string element named "value".
 */
internal object MarkdownMetaDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override operator fun invoke(builder: ClassSerialDescriptorBuilder) {
        describe(builder)
    }

    fun describe(builder: ClassSerialDescriptorBuilder) {
        // Matches the single string field of MarkdownMeta.
        builder.element(elementName = "value", descriptor = String.serializer().descriptor)
    }
}
