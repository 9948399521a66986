/*
 * Maps the checked state of a single-choice option to a response: unchecking clears the answer
 * with null, checking selects this option by its index and label.
 */
package app.survey.components

import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseSelect

internal class OtherToggleHandler(
    private val onChange: (SurveyResponseSelect?) -> Unit,
    private val survey: SurveyListBlock,
    private val index: Int,
    private val option: SurveyListOption,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (!checked) {
            onChange(null)
            return
        }
        // Checking sends no otherText, so any typed text arrives in a later response.
        onChange(
            SurveyResponseSelect(
                blockId = survey.uuid,
                value = index,
                stringResponse = option.label,
            ),
        )
    }
}
