/*
 * Wraps a survey rating block, its page, the current response and a change callback, and on render
 * passes all four unchanged to showSurveyRatingView.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.Block
import engagement.types.NudgeStep
import engagement.types.SurveyRatingBlock

internal class SurveyBlockRenderer(
    private val block: SurveyRatingBlock,
    private val page: NudgeStep,
    private val response: Block?,
    private val onResponseChanged: (Block) -> Unit,
) {
    /**
     * Holds no state of its own, so every call draws from the constructor values.
     */
    @Composable
    fun render() {
        showSurveyRatingView(
            block = block,
            page = page,
            response = response,
            onResponseChanged = onResponseChanged,
        )
    }
}
