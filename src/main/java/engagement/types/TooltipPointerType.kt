/*
 * Enumerates tooltip pointer styles, encoded and decoded as the lowercase strings "none" and
 * "arrow" rather than constant names.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.TooltipPointerType")
enum class TooltipPointerType {
    @SerialName("none")
    NONE,

    @SerialName("arrow")
    ARROW,
}
