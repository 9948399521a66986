/*
 * Renders a rating block as a labeled number scale by passing the block, its page, the optional
 * flag, the current response and the callback straight to showSurveyRatingViewLabeledNumberScale.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.Block
import engagement.types.NudgeStep
import engagement.types.SurveyRatingBlock

internal class ToggleBlockRenderer(
    private val block: SurveyRatingBlock,
    private val page: NudgeStep,
    private val isOptional: Boolean,
    private val response: Block?,
    private val onResponseChanged: (Block) -> Unit,
) {
    @Composable
    fun render() {
        // isOptional is only forwarded; this class never reads it.
        showSurveyRatingViewLabeledNumberScale(
            block = block,
            page = page,
            isOptional = isOptional,
            response = response,
            onResponseChanged = onResponseChanged,
        )
    }
}
