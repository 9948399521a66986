/*
 * Turns a chosen option index into a response for a rating block and reports it through
 * onSelected.
 */
package app.survey.components

import engagement.types.JsonPayload
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyResponseNPS
import engagement.types.SurveyResponseNumber

internal class OptionSelectCallback(
    private val onSelected: (JsonPayload) -> Unit,
    private val multiSelect: Boolean,
    private val block: SurveyRatingBlock,
) {
    /**
     * multiSelect picks the type: true builds a SurveyResponseNPS with value set to index, false a
     * SurveyResponseNumber with index set to it; both carry the block uuid and options.
     */
    fun select(index: Int) {
        onSelected(
            if (multiSelect) {
                SurveyResponseNPS(
                    blockId = block.uuid,
                    value = index,
                    max = block.meta.options,
                )
            } else {
                SurveyResponseNumber(
                    blockId = block.uuid,
                    value = index,
                    max = block.meta.options,
                )
            },
        )
    }
}
