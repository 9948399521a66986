/*
 * Design-time preview of an NPS rating block: builds a ten-point block with end labels, puts it in
 * a one-block modal step, and renders it inside the shared preview container.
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
internal fun NpsRatingPreview() {
    val block =
        SurveyRatingBlock(
            uuid = "rating-nps-preview",
            meta =
                SurveyRatingMeta(
                    type = SurveyRatingType.NPS,
                    minLabel = "Not at all likely",
                    maxLabel = "Extremely likely",
                    length = 10,
                ),
        )
    // The rating view takes the step that holds the block, so a modal step is built around this
    // single block.
    val page = ModalStepFactory.buildModalStep(blocks = listOf(block))

    // The container supplies the response and change callback, which go straight to the rating
    // view.
    showSurveyViewPreviewContainer { response, onResponseChanged ->
        showSurveyRatingView(
            block = block,
            page = page,
            response = response,
            onResponseChanged = onResponseChanged,
        )
    }
}
