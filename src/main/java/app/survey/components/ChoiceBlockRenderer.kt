/*
 * Forwards a rating block, its page, a nullable emoji response and its callback to
 * showSurveyRatingViewEmoji when rendered, adding no behaviour of its own.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.NudgeStep
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyResponseEmoji

internal class ChoiceBlockRenderer(
    private val block: SurveyRatingBlock,
    private val page: NudgeStep,
    private val response: SurveyResponseEmoji?,
    private val onResponseChanged: (SurveyResponseEmoji) -> Unit,
) {
    @Composable
    fun render() {
        // The callback takes SurveyResponseEmoji values only, matching the response type held
        // here.
        showSurveyRatingViewEmoji(
            block = block,
            page = page,
            response = response,
            onResponseChanged = onResponseChanged,
        )
    }
}
