/*
 * Draws one emoji option of a rating block as a toggle button and, on click, reports a
 * SurveyResponseEmoji carrying the block id, the 1-based value, the block's options and the emoji.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyResponseEmoji
import app.theme.css.FormControlTheme

@Composable
internal fun EmojiRatingItem(
    options: List<String>,
    selectedIndex: Int?,
    onSelected: (SurveyResponseEmoji) -> Unit,
    block: SurveyRatingBlock,
    emojiStyle: FormControlTheme,
    index: Int,
) {
    // index must lie within options, or this lookup throws.
    val emoji = options[index]
    // Rating values are 1-based
    val position = index + 1
    // selectedIndex is compared as a 1-based value: for index 0 the button is selected only when
    // selectedIndex is 1, and a null selectedIndex selects nothing.
    val isSelected = selectedIndex == position

    EmojiRatingToggleButton(
        text = emoji,
        isSelected = isSelected,
        onClick = {
            onSelected(
                SurveyResponseEmoji(
                    blockId = block.uuid,
                    value = position,
                    max = block.meta.options,
                    stringResponse = emoji,
                ),
            )
        },
        theme = emojiStyle,
        modifier = Modifier.fillMaxWidth(),
    )
}
