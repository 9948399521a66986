/*
 * Writes into textState the saved string for question.uuid from answer. It falls back to the empty
 * string when the answer is null or has no matching block, so updateText always receives a
 * non-null value.
 */
package app.survey.components

import engagement.types.ElementBlocks
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextShortBlock
import androidx.compose.runtime.MutableState

internal fun updateTextState(
    textState: MutableState<String?>,
    answer: SurveyResponseText?,
    question: SurveyTextShortBlock
) {
    val text = if (answer == null) {
        ""
    } else {
        ElementBlocks.findStringBlock(answer, question.uuid) ?: ""
    }
    updateText(textState, text)
}
