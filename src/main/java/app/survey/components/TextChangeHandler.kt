/*
 * Reacts to each edit of a short-text field by first updating the local text state and then
 * reporting the new text upward.
 */
package app.survey.components

import engagement.types.SurveyResponseText
import engagement.types.SurveyTextShortBlock
import androidx.compose.runtime.MutableState

internal class TextChangeHandler(
    private val onValueChange: (SurveyResponseText) -> Unit,
    private val step: SurveyTextShortBlock,
    private val textState: MutableState<String?>
) : (String) -> Unit {

    override fun invoke(newText: String) {
        updateText(textState, newText)
        // The same text fills both value fields of the response, keyed by the step's uuid.
        onValueChange(SurveyResponseText(step.uuid, newText, newText))
    }
}
