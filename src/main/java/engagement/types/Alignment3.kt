/*
 * Five alignment positions, each serialized as a lowercase name that its label repeats, so label
 * and wire form match.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Alignment3(public val label: String) {
    @SerialName("center") CENTER("center"),
    @SerialName("top") TOP("top"),
    @SerialName("bottom") BOTTOM("bottom"),
    @SerialName("left") LEFT("left"),
    @SerialName("right") RIGHT("right"),
}
