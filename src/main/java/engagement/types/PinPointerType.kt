/*
 * Enum of pin pointer styles, serialized under a fully qualified name as lowercase strings.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.PinPointerType")
enum class PinPointerType {
    @SerialName("beacon")
    BEACON,

    @SerialName("arrow")
    ARROW
}
