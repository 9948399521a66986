/*
 * Previews an emoji rating block by building the block, wrapping it in a modal step and rendering
 * it inside the shared preview container. The container supplies the current response and a change
 * callback to the rating view.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.ModalStepFactory
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyRatingMeta
import engagement.types.SurveyRatingType

@Composable
internal fun EmojiRatingPreviewContent() {
    // The options count of 5 matches the five emoji strings, so each option has one emoji.
    val emojiRating = SurveyRatingBlock(
        uuid = "rating-emoji-preview",
        meta = SurveyRatingMeta(
            type = SurveyRatingType.EMOJIS,
            lowerLabel = "Very Dissatisfied",
            upperLabel = "Very Satisfied",
            options = 5,
            emojis = listOf("\uD83D\uDE21", "\uD83D\uDE15", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE0A")
        )
    )
    // The rating view needs a step as formState, so one is built here holding only this block.
    val modalStep = ModalStepFactory.buildModalStep(
        blocks = listOf(emojiRating)
    )
    // The rating view sends changes back through the container, which then supplies the updated
    // response.
    showSurveyViewPreviewContainer { response, onResponseChanged ->
        showSurveyRatingView(
            ratingBlock = emojiRating,
            formState = modalStep,
            initialResponse = response,
            onResponseChanged = onResponseChanged
        )
    }
}
