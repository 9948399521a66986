/*
 * Describes how a trigger action is shown as a modal, with layout, text animation, media position,
 * alignments and whether tapping outside closes it. It is serialized under the "modal" type name.
 * Equality, hashing and the string form all cover the same six properties, so two instances with
 * equal values are interchangeable as map keys.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("modal")
public class ModalFormFactor(
    override val layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
    override val textAnimation: String? = null,
    override val mediaPosition: String? = null,
    override val titleAlignment: Alignment2? = null,
    override val contentAlignment: Alignment2? = null,
    public val canClickOutsideToClose: Boolean = false,
) : TriggerAction() {
    /**
     * Compares every property. Because the class is not open, requiring the exact type here keeps
     * equality symmetric.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModalFormFactor) return false

        if (layout != other.layout) return false
        if (textAnimation != other.textAnimation) return false
        if (mediaPosition != other.mediaPosition) return false
        if (titleAlignment != other.titleAlignment) return false
        if (contentAlignment != other.contentAlignment) return false
        if (canClickOutsideToClose != other.canClickOutsideToClose) return false

        return true
    }

    public override fun hashCode(): Int {
        // Folds the properties with a 31 multiplier in the same order equals checks them. A null
        // field adds 0 to the hash.
        var result = layout.hashCode()
        result = 31 * result + (textAnimation?.hashCode() ?: 0)
        result = 31 * result + (mediaPosition?.hashCode() ?: 0)
        result = 31 * result + (titleAlignment?.hashCode() ?: 0)
        result = 31 * result + (contentAlignment?.hashCode() ?: 0)
        result = 31 * result + canClickOutsideToClose.hashCode()
        return result
    }

    /**
     * Lists every property in declaration order, printing null fields as "null".
     */
    public override fun toString(): String =
        "ModalFormFactor(" +
            "layout=$layout, " +
            "textAnimation=$textAnimation, " +
            "mediaPosition=$mediaPosition, " +
            "titleAlignment=$titleAlignment, " +
            "contentAlignment=$contentAlignment, " +
            "canClickOutsideToClose=$canClickOutsideToClose)"
}
