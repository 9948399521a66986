/*
 * Carries the settings for a banner component and is serialized with the discriminator "banner".
 * It answers the shared TriggerAction accessors for layout, text animation, media position and
 * alignment, and exposes its position, placement and sticky flag.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the configuration settings for a banner component.
 *
 * @property position Specifies the position of the banner component as an [EdgePosition].
 * @property placement Defines where the banner is placed, as a [SurveyStyle].
 * @property sticky Indicates whether the banner is sticky.
 * @property layout Specifies the layout style of the banner as a [NudgeStepLayout]. Defaults to [NudgeStepLayout.CLASSIC].
 * @property textAnimation Optional animation property for the text content within the banner.
 * @property mediaPosition Optional property defining the position of media content within the banner.
 */
@Serializable
@SerialName("banner")
public data class BannerFormFactor(
    val position: EdgePosition,
    val placement: SurveyStyle,
    val sticky: Boolean,
    /**
     * Yields CLASSIC when the serialized input has no layout.
     */
    override val layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
    /**
     * Null when the text animation is omitted.
     */
    override val textAnimation: String? = null,
    override val mediaPosition: String? = null,
) : TriggerAction() {
    // Declared in the body so they are left out of equals, hashCode and toString.
    override val titleAlignment: Alignment2? = null
    /**
     * No constructor parameter sets either alignment, so a banner built in code reports null for
     * both.
     */
    override val contentAlignment: Alignment2? = null
}
