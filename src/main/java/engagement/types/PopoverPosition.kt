/*
 * Serializable set of nine popover placements, each encoded as a lowercase hyphenated name such as
 * "top-left" rather than its constant name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.PopoverPosition")
public enum class PopoverPosition {
    @SerialName("top-left")
    TOP_LEFT,
    @SerialName("top-right")
    TOP_RIGHT,
    @SerialName("top-center")
    TOP_CENTER,
    @SerialName("bottom-right")
    BOTTOM_RIGHT,
    @SerialName("bottom-left")
    BOTTOM_LEFT,
    @SerialName("bottom-center")
    BOTTOM_CENTER,
    @SerialName("left-center")
    LEFT_CENTER,
    @SerialName("right-center")
    RIGHT_CENTER,
    /**
     * The only placement whose serial name is a single word.
     */
    @SerialName("center")
    CENTER
}
