/*
 * Converts answer JSON to and from the concrete JsonPayload subclasses, and works only with
 * JSON decoders and encoders. Decoding reads the whole element as an object and picks a class from
 * the "type" field. For "string" it also looks at the shape of "value", and for "number" at
 * whether a "stringResponse" key is present. It then decodes the same object again with a private
 * Json instance. Encoding builds each subclass's object by hand.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal object SurveyResponseSerializer : KSerializer<JsonPayload> {
    /**
     * Keys that the chosen class does not declare are dropped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The descriptor declares no elements, because both directions go straight through JSON
     * elements.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "SurveyResponse"
    )

    override fun deserialize(decoder: Decoder): JsonPayload {
        // A decoder that is not a JsonDecoder fails this cast, and a payload that is not a JSON
        // object fails at jsonObject.
        val jsonObject = (decoder as kotlinx.serialization.json.JsonDecoder)
            .decodeJsonElement().jsonObject
        
        // Get the type field to determine which class to use
        val typeElement = jsonObject["type"]
        // A missing or JSON-null "type" throws here, outside the try below, so this error is not
        // wrapped.
        val type = typeElement?.jsonPrimitive?.contentOrNull 
            ?: throw IllegalArgumentException("Missing type field in SurveyResponse")
        
        return try {
            when (type) {
                "string" -> {
                    val valueElement = jsonObject["value"]
                    // For example, "value":["a","b"] gives SurveyResponseMultiSelect and "value":"a"
                    // gives SurveyResponseText. A missing value, a null value or a number gives
                    // SurveyResponseSelect, and an object value throws inside jsonPrimitive.
                    when {
                        // Value is an array
                        valueElement is JsonArray -> {
                            json.decodeFromJsonElement(SurveyResponseMultiSelect.serializer(), jsonObject)
                        }
                        // Value is a JSON string
                        valueElement != null && valueElement.jsonPrimitive.isString -> {
                            json.decodeFromJsonElement(SurveyResponseText.serializer(), jsonObject)
                        }
                        else -> {
                            json.decodeFromJsonElement(SurveyResponseSelect.serializer(), jsonObject)
                        }
                    }
                }
                "nps" -> {
                    json.decodeFromJsonElement(SurveyResponseNPS.serializer(), jsonObject)
                }
                "number" -> {
                    // Only the presence of the key matters here, so even "stringResponse":null
                    // selects SurveyResponseEmoji.
                    if (jsonObject.containsKey("stringResponse")) {
                        json.decodeFromJsonElement(SurveyResponseEmoji.serializer(), jsonObject)
                    } else {
                        json.decodeFromJsonElement(SurveyResponseNumber.serializer(), jsonObject)
                    }
                }
                else -> {
                    throw IllegalArgumentException("Unknown survey response type: $type")
                }
            }
        } catch (e: Exception) {
            throw IllegalArgumentException("Failed to deserialize SurveyResponse with type '$type': ${e.message}", e)
        }
    }

    override fun serialize(encoder: Encoder, value: JsonPayload) {
        encoder as kotlinx.serialization.json.JsonEncoder
        // The when has no else branch, so every JsonPayload subclass needs its own branch here.
        val block = when (value) {
            is SurveyResponseMultiSelect -> buildJsonObject {
                put("blockId", value.blockId)
                put("type", value.type)
                // The list fields are turned into JSON elements with the local Json instance,
                // while the scalar fields go through put directly.
                put("value", json.encodeToJsonElement(value.value))
                put("stringResponse", json.encodeToJsonElement(value.stringResponse))
                // A null otherText leaves the key out of the output rather than writing null.
                value.otherText?.let { put("otherText", it) }
            }
            is SurveyResponseSelect -> buildJsonObject {
                put("blockId", value.blockId)
                put("type", value.type)
                put("value", value.value)
                put("stringResponse", value.stringResponse)
                value.otherText?.let { put("otherText", it) }
            }
            is SurveyResponseText -> buildJsonObject {
                put("blockId", value.blockId)
                put("type", value.type)
                put("value", value.value)
                put("stringResponse", value.stringResponse)
            }
            is SurveyResponseNumber -> buildJsonObject {
                put("blockId", value.blockId)
                put("type", value.type)
                put("value", value.value)
                put("max", value.max)
            }
            is SurveyResponseEmoji -> buildJsonObject {
                put("blockId", value.blockId)
                put("type", value.type)
                put("value", value.value)
                put("max", value.max)
                // This extra stringResponse key is what lets deserialize tell a "number"
                // SurveyResponseEmoji apart from a SurveyResponseNumber.
                put("stringResponse", value.stringResponse)
            }
            is SurveyResponseNPS -> buildJsonObject {
                put("blockId", value.blockId)
                put("type", value.type)
                put("value", value.value)
                put("max", value.max)
            }
        }
        encoder.encodeJsonElement(block)
    }
}
