/*
 * Adds or removes one option from a multi-select answer when its checkbox changes, keeping the
 * index list and label list in step.
 */
package app.survey.components

import engagement.types.SurveyListBlock
import engagement.types.SurveyResponseMultiSelect

internal class OptionSelectionHandler(
    private val selected: List<Int>,
    private val index: Int,
    private val labels: List<String>,
    private val option: SurveyListOption,
    private val onChange: (SurveyResponseMultiSelect) -> Unit,
    private val survey: SurveyListBlock,
) : (Boolean) -> Unit {
    override fun invoke(selectedNow: Boolean) {
        // List plus appends and minus drops the first equal element: with [0, 2], checking 1 gives
        // [0, 2, 1] and unchecking 2 gives [0].
        val newSel = if (selectedNow) selected + index else selected - index
        val newLabels =
            if (selectedNow) labels + option.label else labels - option.label
        onChange(
            SurveyResponseMultiSelect(
                blockId = survey.uuid,
                value = newSel,
                stringResponse = newLabels,
            ),
        )
    }
}
