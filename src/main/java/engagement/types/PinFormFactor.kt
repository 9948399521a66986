/*
 * Describes a pin step attached to an anchor element, as a serializable TriggerAction. Its
 * selector is fixed at construction: the anchorSelector's selector when given, otherwise the raw
 * anchor string.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the name pin. Omitted fields take these defaults, so input with only anchor
 * opens by default, shows no mask, closes on an outside click and uses an arrow pointer.
 */
@Serializable
@SerialName("pin")
data class PinFormFactor(
    val anchor: String,
    val anchorSelector: ElementSelector? = null,
    val isOpenByDefault: Boolean = true,
    val isShowingMask: Boolean = false,
    val advanceTrigger: String? = null,
    val offset: OffsetValue? = null,
    val position: PinPosition? = null,
    val alignment: Alignment3? = null,
    val pointer: PinPointer = PinPointer(PinPointerType.ARROW),
    val canClickOutsideToClose: Boolean = true,
    override val layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
    override val textAnimation: String? = null,
    override val mediaPosition: String? = null,
    override val titleAlignment: Alignment2? = null,
    override val contentAlignment: Alignment2? = null,
) : TriggerAction() {
    /** Selector to target an element. */
    val selector: String = anchorSelector?.selector ?: anchor
}
