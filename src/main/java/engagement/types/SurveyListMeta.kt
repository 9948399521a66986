package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// List component metadata
@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyListMeta")
data class SurveyListMeta(
    val options: List<String>,
    val listType: String,
    val displayType: String,
    val label: String = "", // Optional for List
    val isOrderRandom: Boolean = false,
    val otherOption: SurveyListOther? = null,
    val validation: ValidationConfig? = null,
    val conditionalActions: List<NudgeConditionalAction>? = null,
    val defaultAction: Navigation? = null,
    val defaultActions: Navigation? = null,
)
