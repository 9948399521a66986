/*
 * Serializable placement choices for a tooltip: left, right, or inline on either side.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tooltip position
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.TooltipPosition")
public enum class TooltipPosition {
    /**
     * Each constant is encoded as its lowercase snake-case name, so left decodes to LEFT and
     * inline_right decodes to INLINE_RIGHT.
     */
    @SerialName("left")
    LEFT,

    @SerialName("right")
    RIGHT,

    @SerialName("inline_left")
    INLINE_LEFT,

    @SerialName("inline_right")
    INLINE_RIGHT,
}
