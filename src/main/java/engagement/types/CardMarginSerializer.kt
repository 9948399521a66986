/*
 * Reads and writes CardMargin as a JSON object keyed top, right, bottom and left, and works only
 * with kotlinx JSON encoders and decoders. On decode, each side is parsed from its primitive's
 * text, so both numbers and numeric strings are accepted. Missing keys and unparsable values
 * become 0, and negative values are clamped to 0.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlin.text.toFloatOrNull

internal object CardMarginSerializer : KSerializer<CardMargin> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("CardMargin") {
            element<Float>("top")
            element<Float>("right")
            element<Float>("bottom")
            element<Float>("left")
        }

    // Parses a margin value, falling back to 0 and never going negative.
    private fun toPixels(element: JsonElement): Float {
        val raw = element.jsonPrimitive.content.toFloatOrNull()
        // For example, "-4" parses to -4 and is clamped to 0, while "abc" yields null and falls
        // back to 0.
        return (raw ?: 0f).coerceAtLeast(0f)
    }

    override fun deserialize(decoder: Decoder): CardMargin {
        // A decoder that is not a JsonDecoder gets CardMargin() without any input being read.
        val jsonDecoder = decoder as? JsonDecoder ?: return CardMargin()
        // Throws if the input is not a JSON object; toPixels throws if a side holds an array or
        // object.
        val obj = jsonDecoder.decodeJsonElement().jsonObject
        return CardMargin(
            top = obj["top"]?.let { toPixels(it) } ?: 0f,
            right = obj["right"]?.let { toPixels(it) } ?: 0f,
            bottom = obj["bottom"]?.let { toPixels(it) } ?: 0f,
            left = obj["left"]?.let { toPixels(it) } ?: 0f,
        )
    }

    override fun serialize(encoder: Encoder, value: CardMargin) {
        // A non-JSON encoder writes nothing.
        val jsonEncoder = encoder as? JsonEncoder ?: return
        jsonEncoder.encodeJsonElement(
            buildJsonObject {
                // Values are written as JSON numbers exactly as stored, without clamping.
                put("top", value.top)
                put("right", value.right)
                put("bottom", value.bottom)
                put("left", value.left)
            }
        )
    }
}
