/*
 * Picks the composable that draws one survey block from the block's runtime type, passing along
 * the current answer and the callback that reports a new one. Rating blocks receive the whole step
 * style, while list and text blocks receive only the enabled flag from its config.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.BaseBlock
import engagement.types.JsonPayload
import engagement.types.NudgeStep
import engagement.types.SurveyListBlock
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextBlock
import engagement.types.SurveyTextShortBlock

/**
 * Renders the actual content for a survey block based on its type.
 *
 * This is the "when" block that dispatches to specific composables.
 */
@Composable
internal fun SurveyBlockContent(
    surveyBlock: BaseBlock,
    blockStyle: NudgeStep,
    answer: JsonPayload?,
    onAnswer: (JsonPayload?) -> Unit
) {
  // Any block type not matched here renders nothing, so a new block type shows as empty until it
  // gets its own branch.
  when (surveyBlock) {
    is SurveyRatingBlock -> SurveyRatingView(surveyBlock, blockStyle, answer, onAnswer)
    is SurveyListBlock -> SurveyListView(surveyBlock, answer, onAnswer, blockStyle.formFactor.isNotNudge())
    // Text blocks only accept a text response; any other answer type is passed as null
    is SurveyTextBlock -> SurveyTextView(
        surveyBlock,
        answer as? SurveyResponseText,
        onAnswer,
        blockStyle.formFactor.isNotNudge()
    )
    is SurveyTextShortBlock -> SurveyTextShortView(
        surveyBlock,
        answer as? SurveyResponseText,
        onAnswer,
        blockStyle.formFactor.isNotNudge()
    )
    else -> {}
  }
}
