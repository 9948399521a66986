/*
 * Engagement element kinds, each serialized as its lowercase name. Decoding any string other than
 * these six names fails, because no fallback value is declared.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type of engagement element
 */
@Serializable
enum class NudgeType {
    /** The nudge is a survey. */
    @SerialName("survey")
    SURVEY,

    /** The nudge is a tour. */
    @SerialName("tour")
    TOUR,

    /** The nudge is a banner. */
    @SerialName("banner")
    BANNER,

    /** The nudge is a tooltip. */
    @SerialName("tooltip")
    TOOLTIP,

    /** The nudge is a checklist. */
    @SerialName("checklist")
    CHECKLIST,

    @SerialName("custom")
    CUSTOM
}
