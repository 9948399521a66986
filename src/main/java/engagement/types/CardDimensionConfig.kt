/*
 * Pairs a SizeMode with an optional numeric value to size one card dimension.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.CardDimensionConfig")
data class CardDimensionConfig(
    val type: SizeMode,
    val value: Float? = null
)
