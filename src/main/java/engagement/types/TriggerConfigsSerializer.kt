/*
 * Lets a trigger config be written in JSON as either one object or an array of them, while Kotlin
 * code always gets a non-empty list. Decoding reads the raw JSON element first and picks the list
 * path or the single-item path by its shape. Encoding mirrors this, so a single trigger
 * round-trips as a bare object.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Reads a trigger config given either as a single object or as an array, and writes
 * a single trigger as an object and several as an array.
 */
internal object TriggerConfigsSerializer : KSerializer<List<Trigger2>> {
    /**
     * Its descriptor is also reported as this serializer's own, so the declared shape is a list
     * even when one object is written.
     */
    private val triggerSerializer = ListSerializer(TriggerConfigSerializer)

    override val descriptor: SerialDescriptor = triggerSerializer.descriptor

    override fun deserialize(decoder: Decoder): List<Trigger2> {
        // Only JSON is accepted, because choosing a path needs the raw element before any
        // decoding.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw IllegalArgumentException("TriggerConfigsSerializer only supports JSON")
        val element = jsonDecoder.decodeJsonElement()

        // For example, an object decodes to a one-item list and an array of two decodes to a
        // two-item list.
        val triggers = if (element is JsonArray) {
            TriggerConfigSerializer.json.decodeFromJsonElement(triggerSerializer, element)
        } else {
            listOf(
                TriggerConfigSerializer.json.decodeFromJsonElement(
                    TriggerConfigSerializer,
                    element
                )
            )
        }
        // An empty array passes the shape check and yields an empty list, so it is rejected here.
        if (triggers.isEmpty()) {
            throw IllegalArgumentException("triggerConfig must contain at least one trigger")
        }
        return triggers
    }

    override fun serialize(encoder: Encoder, value: List<Trigger2>) {
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw IllegalArgumentException("TriggerConfigsSerializer only supports JSON")
        require(value.isNotEmpty()) { "triggerConfig must contain at least one trigger" }
        // One trigger is written as a bare object, which decodes back to the same one-item list.
        if (value.size == 1) {
            jsonEncoder.encodeJsonElement(
                TriggerConfigSerializer.json.encodeToJsonElement(
                    TriggerConfigSerializer,
                    value.first()
                )
            )
        } else {
            jsonEncoder.encodeJsonElement(
                TriggerConfigSerializer.json.encodeToJsonElement(triggerSerializer, value)
            )
        }
    }
}
