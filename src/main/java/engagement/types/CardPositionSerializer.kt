/*
 * Converts card placement values to and from lowercase strings for kotlinx.serialization. Encoding
 * always writes before, after or replace. Decoding also accepts prepend and append as aliases, so
 * decoding prepend and encoding it again yields before.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for card embed position
 */
object CardPositionSerializer : KSerializer<Placement> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("CardPosition") {
        }

    override fun serialize(encoder: Encoder, value: Placement) {
        val stringValue = when (value) {
            Placement.BEFORE -> "before"
            Placement.AFTER -> "after"
            Placement.REPLACE -> "replace"
        }
        encoder.encodeString(stringValue)
    }

    /**
     * Matching is exact, so any other string, including differently cased text such as "Before",
     * throws SerializationException instead of falling back to a default.
     */
    override fun deserialize(decoder: Decoder): Placement {
        val value = decoder.decodeString()
        return when (value) {
            "prepend", "before" -> Placement.BEFORE
            "append", "after" -> Placement.AFTER
            "replace" -> Placement.REPLACE
            else -> throw SerializationException("Unknown card embed position: $value")
        }
    }
}
