/*
 * Builds an enum serializer for TriggerSourceType that writes custom wire names instead of the
 * entry names.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

object TriggerSourceTypeSerializerFactory : () -> KSerializer<out Any> {

    /**
     * Names and entry annotations pair with TriggerSourceType.entries by index, so the first entry
     * encodes as "trigger" and the third as "active"; any change to the entries needs matching
     * slots here.
     */
    override fun invoke(): KSerializer<out Any> =
        createAnnotatedEnumSerializer(
            serialName = "com.amplitude.android.engagement.types.TriggerSourceType",
            values = TriggerSourceType.entries.toTypedArray(),
            names = arrayOf("trigger", "debug", "active"),
            entryAnnotations = arrayOf(null, null, null),
            classAnnotations = null,
        )
}
