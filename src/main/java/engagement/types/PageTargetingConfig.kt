/*
 * Describes page targeting as condition lists whose elements are raw JSON values, plus trigger
 * source configs; missing fields decode as empty lists.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.amplitude.android.engagement.types.PageTargetingConfig")
data class PageTargetingConfig(
    val conditions: List<List<JsonElement>> = emptyList(),
    val configs: List<TargetingConfig> = emptyList(),
)
