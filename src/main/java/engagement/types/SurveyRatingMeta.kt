/*
 * Describes a rating question's scale: its kind, end labels and option count, plus optional
 * emojis, validation and navigation rules.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only type, both end labels and options; the other fields fall back to their
 * defaults when absent.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyRatingMeta")
data class SurveyRatingMeta(
	val type: SurveyRatingType,
	val lowerLabel: String,
	val upperLabel: String,
	val options: Int,
	val label: String = "",
	val emojis: List<String>? = null,
	val validation: ValidationConfig? = null,
	val conditionalActions: List<NudgeConditionalAction>? = null,
	val defaultAction: Navigation? = null,
	val defaultActions: Navigation? = null
)
