/*
 * Holds the settings for a tooltip form factor, which kotlinx.serialization reads and writes as a
 * polymorphic TriggerAction subtype.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName sets "tooltip" as this subtype's discriminator value. Fields missing from the input
 * take their defaults: no pointer, the CLASSIC layout, and null for the other optional fields.
 */
@Serializable
@SerialName("tooltip")
data class TooltipFormFactor(
    val anchor: String,
    val anchorSelector: ElementSelector? = null,
    val showOn: TooltipShowOn,
    val marker: Marker,
    val pointer: TooltipPointer = TooltipPointer(TooltipPointerType.NONE),
    override val layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
    override val textAnimation: String? = null,
    override val mediaPosition: String? = null,
    override val titleAlignment: Alignment2? = null,
    override val contentAlignment: Alignment2? = null,
) : TriggerAction()
