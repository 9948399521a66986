/*
 * Converts Trigger2 values to and from JSON objects made of a type string, an optional conditions
 * list of lists, and a data payload. Decoding reads the whole object as a tree and picks a branch
 * by type. It then decodes data with the matching nested serializer, using a Json instance that
 * skips keys the classes do not declare. Encoding builds the same shape back. Four type
 * strings map to their own config classes, while five others share one simple config that keeps
 * data as raw JSON. Only JSON encoders and decoders are supported.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object TriggerConfigSerializer : KSerializer<Trigger2> {
    /**
     * Nested payloads go through this instance, built by JsonConfigurer, so that keys the config
     * classes do not declare are skipped.
     */
    val json = Json(builderAction = JsonConfigurer)

    /**
     * The descriptor declares no elements, because the real structure comes from the JSON tree
     * built or read by hand below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("TriggerConfig")

    override fun deserialize(decoder: Decoder): Trigger2 {
        // Any decoder that is not JSON makes this cast throw ClassCastException.
        val jsonInput = decoder as JsonDecoder
        val element = jsonInput.decodeJsonElement().jsonObject
        // A missing type throws, and a type that is not a primitive makes jsonPrimitive throw. For
        // a JSON string, content gives the unquoted text.
        val typeValue = element["type"]?.jsonPrimitive?.content ?: throw IllegalArgumentException("Missing type field")
        // An absent conditions key becomes an empty list, but a present one must be an array of
        // arrays or decoding fails.
        val conditions: List<List<JsonElement>> = element["conditions"]?.let {
            json.decodeFromJsonElement(ListSerializer(ListSerializer(JsonElement.serializer())), it)
        } ?: emptyList()

        // The type is matched exactly and with case, so "Analytics_Event" falls through to the
        // unknown-type exception.
        return when (typeValue) {
            "analytics_event" -> {
                // The four typed triggers require data. If it is missing they throw, unlike the
                // simple triggers.
                val data = element["data"] ?: throw IllegalArgumentException("Missing data for analytics_event")
                Trigger2.Event(
                    EventTriggerConfig(
                        type = "analytics_event",
                        data = json.decodeFromJsonElement(EventData.serializer(), data),
                        conditions = conditions
                    )
                )
            }

            "after_time" -> {
                val data = element["data"] ?: throw IllegalArgumentException("Missing data for after_time")
                Trigger2.AfterTime(
                    AfterTimeTriggerConfig(
                        type = "after_time",
                        data = json.decodeFromJsonElement(AfterTimeData.serializer(), data),
                        conditions = conditions
                    )
                )
            }

            "element_appeared" -> {
                val data = element["data"] ?: throw IllegalArgumentException("Missing data for element_appeared")
                Trigger2.ElementAppeared(
                    ElementAppearedTriggerConfig(
                        type = "element_appeared",
                        data = json.decodeFromJsonElement(ElementAppearedData.serializer(), data),
                        conditions = conditions
                    )
                )
            }

            "element_clicked" -> {
                val data = element["data"] ?: throw IllegalArgumentException("Missing data for element_clicked")
                Trigger2.ElementClicked(
                    ElementClickedTriggerConfig(
                        type = "element_clicked",
                        data = json.decodeFromJsonElement(ElementClickedData.serializer(), data),
                        conditions = conditions
                    )
                )
            }

            "immediately", "smart_delay", "none", "user_confusion", "rage_click" -> {
                // Both sides are lowercased, so a constant named SMART_DELAY would match
                // "smart_delay". When no constant matches, NONE is used.
                val resolved =
                    NudgeTrigger.values().find { trigger -> trigger.name.lowercase() == typeValue.lowercase() }
                        ?: NudgeTrigger.NONE
                // Simple triggers keep data as an untyped JsonElement, which is null when the key
                // is absent.
                Trigger2.Simple(
                    SimpleTriggerConfig(
                        type = resolved,
                        conditions = conditions,
                        data = element["data"]
                    )
                )
            }

            else -> throw IllegalArgumentException("Unknown trigger type: $typeValue")
        }
    }

    /**
     * The when has no else branch, so every Trigger2 subtype must be handled here. Each branch
     * writes the same type string that deserialize accepts.
     */
    override fun serialize(encoder: Encoder, value: Trigger2) {
        val jsonOutput = encoder as JsonEncoder
        val jsonElement = when (value) {
            is Trigger2.Simple -> buildJsonObject {
                // The enum name is lowercased, for example NONE becomes "none", so it survives the
                // case-insensitive lookup on read.
                put("type", value.config.type.name.lowercase())
                put("conditions", Json.encodeToJsonElement(ListSerializer(ListSerializer(JsonElement.serializer())), value.config.conditions))
                // A null data is left out entirely rather than written as JSON null.
                value.config.data?.let { data ->
                    put("data", data)
                }
            }

            is Trigger2.Event -> buildJsonObject {
                put("type", "analytics_event")
                put("data", json.encodeToJsonElement(EventData.serializer(), value.config.data))
                put("conditions", json.encodeToJsonElement(ListSerializer(ListSerializer(JsonElement.serializer())), value.config.conditions))
            }

            is Trigger2.ElementAppeared -> buildJsonObject {
                put("type", "element_appeared")
                put("data", json.encodeToJsonElement(ElementAppearedData.serializer(), value.config.data))
                put("conditions", json.encodeToJsonElement(ListSerializer(ListSerializer(JsonElement.serializer())), value.config.conditions))
            }

            is Trigger2.ElementClicked -> buildJsonObject {
                put("type", "element_clicked")
                put("data", json.encodeToJsonElement(ElementClickedData.serializer(), value.config.data))
                put("conditions", json.encodeToJsonElement(ListSerializer(ListSerializer(JsonElement.serializer())), value.config.conditions))
            }

            is Trigger2.AfterTime -> buildJsonObject {
                put("type", "after_time")
                put("data", json.encodeToJsonElement(AfterTimeData.serializer(), value.config.data))
                put("conditions", json.encodeToJsonElement(ListSerializer(ListSerializer(JsonElement.serializer())), value.config.conditions))
            }
        }
        // The finished object is written in one go, which bypasses the empty descriptor.
        jsonOutput.encodeJsonElement(jsonElement)
    }
}
