/*
 * Supplies the serializer for List<List<JsonElement>>, the same shape as
 * ElementClickedTriggerConfig.conditions. Each call builds new nested ListSerializer instances.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement

internal data object ConditionsSerializerProvider : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    ListSerializer(ListSerializer(JsonElement.serializer()))
}
