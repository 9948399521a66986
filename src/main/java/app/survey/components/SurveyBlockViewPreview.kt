/*
 * Builds a sample star rating block, wraps it in a one-block modal step, and hands a
 * RatingPreviewContent to the preview container, which calls it with the interaction and change
 * callback.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.ModalStepFactory
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyRatingMeta
import engagement.types.SurveyRatingType

/**
 * Preview of [showSurveyRatingView] with a five-star rating block.
 */
internal object SurveyBlockViewPreview {
    @Composable
    operator fun invoke() {
        val meta = SurveyRatingMeta(
            type = SurveyRatingType.STARS,
            lowLabel = "Poor",
            highLabel = "Excellent",
            max = 5,
        )
        val block = SurveyRatingBlock(
            uuid = "rating-stars-preview",
            meta = meta,
        )
        val blockConfig = ModalStepFactory.createModalStep(
            blocks = listOf(block),
        )
        // Not remembered, so a new RatingPreviewContent is made on each recomposition; it holds
        // only the block and config.
        val previewContent = RatingPreviewContent(block, blockConfig)
        showSurveyViewPreviewContainer(content = { interaction, onResponseChanged ->
            previewContent(interaction, onResponseChanged)
        })
    }
}
