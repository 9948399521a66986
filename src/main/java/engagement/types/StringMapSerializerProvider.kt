/*
 * Supplies, through a zero-argument function object, a serializer for maps from String keys to
 * arbitrary JsonElement values, building a new instance on each call.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

internal object StringMapSerializerProvider : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> =
        kotlinx.serialization.builtins.MapSerializer(
            String.serializer(),
            JsonElement.serializer(),
        )
}
