/*
 * Describes page targeting as condition lists whose elements are encoded with p_2, plus trigger
 * source configs; missing fields decode as empty lists.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sk.p_2

@Serializable
@SerialName("com.amplitude.android.engagement.types.PageTargetingConfig")
data class PageTargetingConfig(
    val conditions: List<List<@Serializable(with = p_2::class) Any>> = emptyList(),
    val configs: List<TriggerSourceProperties> = emptyList(),
)
