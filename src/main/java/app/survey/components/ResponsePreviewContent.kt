/*
 * Same shape as RatingPreviewContent: wraps a rating block and config into content that a
 * container drives with an interaction and change callback.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.SurveyBlockConfig
import engagement.types.SurveyInteractionEvent
import engagement.types.SurveyRatingBlock

internal class ResponsePreviewContent(
    private val ratingBlock: SurveyRatingBlock,
    private val blockConfig: SurveyBlockConfig,
) {
    @Composable
    operator fun invoke(
        interaction: SurveyInteractionEvent?,
        onResponseChanged: (SurveyInteractionEvent?) -> Unit,
    ) {
        // Holds no state; each call renders with the interaction and callback it receives.
        showSurveyRatingView(
            block = ratingBlock,
            config = blockConfig,
            interaction = interaction,
            onResponseChanged = onResponseChanged,
        )
    }
}
