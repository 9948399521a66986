/*
 * Card margin type, serialized through CardMarginSerializer.
 */
package engagement.types

import kotlinx.serialization.Serializable

/**
 * Margin around a card, one value per side; every side defaults to zero.
 */
@Serializable(with = CardMarginSerializer::class)
data class CardMargin(
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f,
    val left: Float = 0f,
) {
    /**
     * NaN on any side counts as non-zero, while -0f equals 0f and counts as zero.
     */
    fun hasNonZero(): Boolean = top != 0f || right != 0f || bottom != 0f || left != 0f
}
