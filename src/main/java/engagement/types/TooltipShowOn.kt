/*
 * Lists when a tooltip shows, serialized as the lowercase strings "hover" or "click".
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.TooltipShowOn")
enum class TooltipShowOn {
    @SerialName("hover")
    HOVER,

    @SerialName("click")
    CLICK
}
