/*
 * Reports a multi-select answer whose other text changed, resending the captured indices and
 * labels unchanged beside the new text.
 */
package app.survey.components

import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseMultiSelect

internal class OptionTextChangeHandler(
    private val onChange: (SurveyResponseMultiSelect) -> Unit,
    private val survey: SurveyListBlock,
    private val options: List<Int>,
    private val selected: List<String>,
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // `options` is sent as the indices and `selected` as the labels.
        onChange(
            SurveyResponseMultiSelect(
                blockId = survey.uuid,
                value = options,
                stringResponse = selected,
                otherText = newText,
            ),
        )
    }
}
