/*
 * Adapts a rating block and its config into content that takes the current interaction and a
 * change callback and renders showSurveyRatingView.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.SurveyBlockConfig
import engagement.types.SurveyInteractionEvent
import engagement.types.SurveyRatingBlock

internal class RatingPreviewContent(
    private val ratingBlock: SurveyRatingBlock,
    private val blockConfig: SurveyBlockConfig,
) {
    @Composable
    operator fun invoke(
        interaction: SurveyInteractionEvent?,
        onResponseChanged: (SurveyInteractionEvent?) -> Unit,
    ) {
        // Nothing is stored here; each call uses the interaction and callback it is given.
        showSurveyRatingView(
            block = ratingBlock,
            config = blockConfig,
            interaction = interaction,
            onResponseChanged = onResponseChanged,
        )
    }
}
