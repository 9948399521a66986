/*
 * Each nudge step layout is read and written in JSON as a lowercase name, such as classic or
 * showcase.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Layout of a nudge step.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.NudgeStepLayout")
enum class NudgeStepLayout {
    @SerialName("classic")
    CLASSIC,

    @SerialName("horizontal")
    HORIZONTAL,

    @SerialName("vertical")
    VERTICAL,

    @SerialName("showcase")
    SHOWCASE
}
