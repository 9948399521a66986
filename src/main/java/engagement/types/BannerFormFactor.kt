/*
 * Carries the settings for a banner component and is serialized with the discriminator "banner".
 * It answers the shared ComponentType accessors for layout, text animation, media position and
 * alignment. Placement and sticky are stored but have no getter in this class.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the configuration settings for a banner component.
 *
 * @property position Specifies the position of the banner component as a [ComponentStyle].
 * @property placement Defines where the banner is placed, as a [SurveyStyle].
 * @property sticky Indicates whether the banner is sticky.
 * @property layout Specifies the layout style of the banner as a [NudgeStepLayout]. Defaults to [NudgeStepLayout.CLASSIC].
 * @property textAnimation Optional animation property for the text content within the banner.
 * @property mediaPosition Optional property defining the position of media content within the banner.
 */
@Serializable
@SerialName("banner")
public data class BannerFormFactor(
    private val position: ComponentStyle,
    private val placement: SurveyStyle,
    private val sticky: Boolean,
    private val layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
    private val textAnimation: String? = null,
    private val mediaPosition: String? = null,
) : ComponentType() {
    // Declared in the body so they are left out of equals, hashCode and toString.
    private val titleAlignment: Alignment? = null
    /**
     * No constructor parameter sets either alignment, so a banner built in code reports null for
     * both.
     */
    private val contentAlignment: Alignment? = null

    /**
     * Unlike the getters below, this is not an override, so it is reachable only through a
     * BannerFormFactor reference.
     */
    public fun getPosition(): ComponentStyle = position

    /**
     * Yields CLASSIC when the serialized input has no layout.
     */
    override fun getLayout(): NudgeStepLayout = layout

    /**
     * Null when the text animation is omitted.
     */
    override fun getTextAnimation(): String? = textAnimation

    override fun getMediaPosition(): String? = mediaPosition

    override fun getTitleAlignment(): Alignment? = titleAlignment

    override fun getContentAlignment(): Alignment? = contentAlignment
}
