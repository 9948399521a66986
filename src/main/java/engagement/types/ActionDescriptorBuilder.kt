/*
 * Builds a class serial descriptor with a required string "type" element and optional "data" and
 * "conditions" elements. Invoking the object runs buildDescriptor on the builder it is given.
 */
package engagement.types

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement

object ActionDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.buildDescriptor()
    }


    fun ClassSerialDescriptorBuilder.buildDescriptor() {
        element("type", String.serializer().descriptor, emptyList(), false)
        element(
            "data", JsonElement.serializer().descriptor, emptyList(), true,
        )
        // The conditions element is a list of lists of arbitrary JSON values. It is marked
        // optional, so it may be absent.
        element(
            "conditions",
            ListSerializer(ListSerializer(JsonElement.serializer())).descriptor,
            emptyList(), true,
        )
    }
}
