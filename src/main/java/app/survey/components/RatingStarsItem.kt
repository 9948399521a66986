/*
 * Renders one star of a star rating as a toggle button that is filled when its rating is at or
 * below maxRating. Clicking the star emits a SurveyResponseNumber for the parent to store. It also sets
 * merged accessibility semantics so that screen readers announce the star's position and state.
 */
package app.survey.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import app.theme.css.FormControlTheme
import engagement.types.SurveyResponseNumber
import engagement.types.SurveyRatingBlock

@Composable
internal fun RatingStarsItem(
    index: Int,
    maxRating: Int?,
    onRatingChanged: (SurveyResponseNumber) -> Unit,
    ratingBlock: SurveyRatingBlock,
    starColors: FormControlTheme
) {
    // Converts the zero-based index to a one-based star rating.
    val rating = index + 1
    // Stars fill cumulatively. With maxRating 3, the stars at indexes 0 to 2 (ratings 1 to 3) are
    // selected. A null maxRating selects no star.
    val isSelected = maxRating?.run {
        rating <= maxRating
    } ?: false
    StarRatingToggleButton(
        isSelected = isSelected,
        onClick = {
            onRatingChanged(
                SurveyResponseNumber(
                    blockId = ratingBlock.uuid,
                    value = rating,
                    max = ratingBlock.meta.options
                )
            )
        },
        theme = starColors,
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {
                // This reads, for example, "2 of 5 stars", where options is the total star count.
                contentDescription = "$rating of ${ratingBlock.meta.options} stars"
                stateDescription = if (isSelected) "Selected" else "Not selected"
            }
    )
}
