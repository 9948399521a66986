package engagement.types

import kotlinx.serialization.Serializable

/**
 * Horizontal alignment for card content.
 */
@Serializable(with = CardAlignmentSerializer::class)
enum class CardAlignment {
    /**
     * Align content to the start edge (left for LTR layouts).
     */
    START,

    /**
     * Center align content.
     */
    CENTER,

    /**
     * Align content to the end edge (right for LTR layouts).
     */
    END,
}
