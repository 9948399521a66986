/*
 * Converts CardAlignment to and from a single string, accepting "left" and "right" as aliases when
 * reading but writing only "start", "center" or "end". A decode-then-encode round trip therefore
 * turns "left" into "start" and "right" into "end".
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer for [CardAlignment] that accepts several spellings of the alignment.
 *
 * Accepted values: "left", "right", "start", "end", "center"
 * Maps to:
 * - "left" -> START
 * - "right" -> END
 * - "start" -> START
 * - "end" -> END
 * - "center" -> CENTER
 */
internal object CardAlignmentSerializer : KSerializer<CardAlignment> {
    /**
     * The descriptor names one string element called value, while both directions below read and
     * write a bare string primitive.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("CardAlignment") {
            element<String>("value")
        }

    override fun deserialize(decoder: Decoder): CardAlignment {
        val value = decoder.decodeString()
        // Matching is exact and case-sensitive, so "Left" or a padded value throws
        // SerializationException instead of falling back to a default.
        return when (value) {
            "left" -> CardAlignment.START
            "right" -> CardAlignment.END
            "start" -> CardAlignment.START
            "end" -> CardAlignment.END
            "center" -> CardAlignment.CENTER
            else -> throw SerializationException("Unknown card alignment: $value")
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: CardAlignment,
    ) {
        // The when is exhaustive over the enum, so a new constant fails to compile until it gets a
        // spelling here.
        val serialized =
            when (value) {
                CardAlignment.START -> "start"
                CardAlignment.CENTER -> "center"
                CardAlignment.END -> "end"
            }
        encoder.encodeString(serialized)
    }
}
