/*
 * Popover form factor, written with the discriminator "popover" when serialized as a polymorphic
 * TriggerAction. Only position is required, layout defaults to CLASSIC, and the other styling
 * fields default to null.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("popover")
public data class PopoverFormFactor(
    val position: PopoverPosition,
    override val layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
    override val textAnimation: String? = null,
    override val mediaPosition: String? = null,
    override val titleAlignment: Alignment2? = null,
    override val contentAlignment: Alignment2? = null,
) : TriggerAction()
