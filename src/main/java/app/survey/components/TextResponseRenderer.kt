/*
 * Holds a rating block, its page, a nullable emoji response and a callback, and render hands them
 * unchanged to showSurveyRatingViewEmoji.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.NudgeStep
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyResponseEmoji

internal class TextResponseRenderer(
    private val block: SurveyRatingBlock,
    private val page: NudgeStep,
    private val response: SurveyResponseEmoji?,
    private val onResponseChanged: (SurveyResponseEmoji) -> Unit,
) {
    /**
     * Only emoji responses are accepted here, unlike the Block-typed renderers.
     */
    @Composable
    fun render() {
        showSurveyRatingViewEmoji(
            block = block,
            page = page,
            response = response,
            onResponseChanged = onResponseChanged,
        )
    }
}
