/*
 * Design-time preview of a numbers rating block: builds a five-point scale with end labels, puts
 * it in a one-block modal step, and renders it through the shared preview container.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import engagement.types.ModalStepFactory
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyRatingMeta
import engagement.types.SurveyRatingType

@Preview
@Composable
internal fun NumbersRatingPreview() {
    val block =
        SurveyRatingBlock(
            uuid = "rating-numbers-preview",
            meta =
                SurveyRatingMeta(
                    type = SurveyRatingType.NUMBERS,
                    minLabel = "Not useful",
                    maxLabel = "Very useful",
                    length = 5,
                ),
        )
    // The rating view takes the step that holds the block, so a modal step is built around this
    // single block.
    val page = ModalStepFactory.buildModalStep(blocks = listOf(block))

    // The container's response and change callback go straight to the rating view.
    showSurveyViewPreviewContainer { response, onResponseChanged ->
        showSurveyRatingView(
            block = block,
            page = page,
            response = response,
            onResponseChanged = onResponseChanged,
        )
    }
}
