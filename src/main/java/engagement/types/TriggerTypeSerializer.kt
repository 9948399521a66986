/*
 * Reads and writes ActionType as a plain JSON string holding each constant's serialName.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object TriggerTypeSerializer : KSerializer<ActionType> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("TriggerType") {}

    // Unrecognised values fall back to UNKNOWN instead of failing.
    override fun deserialize(decoder: Decoder): ActionType {
        val value = decoder.decodeString()
        // Scans the constants in declaration order, so if two constants share a serialName, the
        // first one declared wins.
        return ActionType.values().find { it.serialName == value } ?: ActionType.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ActionType) {
        // Writes serialName directly, so a decoded value, including UNKNOWN, encodes back under
        // its own serialName.
        encoder.encodeString(value.serialName)
    }
}
