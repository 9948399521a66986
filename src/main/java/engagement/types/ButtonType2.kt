/*
 * Button kinds encoded as lowercase strings under a fixed qualified serial name; decoding expects
 * exactly those strings, not the constant names.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.ButtonType")
enum class ButtonType {
    @SerialName("primary")
    PRIMARY,

    @SerialName("secondary")
    SECONDARY,

    @SerialName("snooze")
    SNOOZE,

    @SerialName("tertiary")
    TERTIARY,
}
