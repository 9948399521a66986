/*
 * Turns each edit of the other text field into a single-choice response carrying the new text.
 */
package app.survey.components

import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseSelect

internal class OtherTextChangeHandler(
    private val onChange: (SurveyResponseSelect?) -> Unit,
    private val survey: SurveyListBlock,
    private val explicitIndex: Int?,
    private val options: List<*>,
    private val option: SurveyListOption?,
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // Without explicitIndex the index is options.size, one past the last entry: with four
        // options it is 4, and the label falls back to empty when option is null.
        onChange(
            SurveyResponseSelect(
                blockId = survey.uuid,
                value = explicitIndex ?: options.size,
                stringResponse = option?.label ?: "",
                otherText = newText,
            ),
        )
    }
}
