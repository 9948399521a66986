/*
 * Optional enabled flag, label and placeholder label for a survey list entry; each is null when
 * absent from the input.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyListOther")
data class SurveyListOther(
    val enabled: Boolean? = null,
    val label: String? = null,
    val placeholderLabel: String? = null,
)
