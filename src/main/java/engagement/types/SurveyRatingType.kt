/*
 * Survey rating styles, each encoded as a lowercase serial name such as "nps" or "stars".
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rating types for surveys
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyRatingType")
enum class SurveyRatingType {
    @SerialName("emojis")
    EMOJIS,

    @SerialName("numbers")
    NUMBERS,

    @SerialName("stars")
    STARS,

    @SerialName("nps")
    NPS
}
