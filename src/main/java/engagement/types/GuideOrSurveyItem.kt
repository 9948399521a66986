/*
 * Serializable record of a variant id and a title, with an optional life-cycle state that decodes
 * as null when the input omits it.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.GuideOrSurveyItem")
data class GuideOrSurveyItem(
    val variantId: Int,
    val title: String,
    val lifeCycleState: LifeCycleState? = null,
    val status: String? = null,
)
