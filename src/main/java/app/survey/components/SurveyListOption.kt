package app.survey.components

/**
 * Internal representation of a single option in the survey list.
 */
data class SurveyListOption(
    val label: String,
    val isOther: Boolean,
    val otherPlaceholder: String?,
)
