/*
 * Describes a card-style trigger action, decoded under the "card" type name. Position, alignment
 * and margin use their own serializers, the sizing fields are optional, and the inherited layout
 * defaults to CLASSIC.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("card")
data class CardFormFactor(
    val anchor: String,

    @Serializable(with = CardPositionSerializer::class)
    val position: Placement,

    @Serializable(with = CardAlignmentSerializer::class)
    val alignment: CardAlignment? = null,
    val cardWidth: CardDimensionConfig? = null,
    val cardHeight: CardDimensionConfig? = null,
    @Serializable(with = CardMarginSerializer::class)
    val cardMargin: CardMargin? = null,
    override val layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
    override val textAnimation: String? = null,
    override val mediaPosition: String? = null,
    override val titleAlignment: Alignment2? = null,
    override val contentAlignment: Alignment2? = null
) : TriggerAction() {
    /**
     * True only when the height mode is FIXED and value is set. A null cardHeight makes the first
     * test false, and that short-circuit lets value be read without a null check.
     */
    fun hasFixedHeight(): Boolean =
        cardHeight?.type == SizeMode.FIXED && cardHeight.value != null
}
