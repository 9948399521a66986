/*
 * Draws a rating item's label on a single line, using the body style at the theme's font weight
 * and the theme's content color, so labels match the rest of the control.
 */
package app.survey.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.css.AppTheme
import app.theme.css.FormControlTheme

/**
 * Renders label text content for rating items.
 */
internal class RatingLabelContent(
    private val style: FormControlTheme,
    private val label: String
) {
    @Composable
    fun render() {
        Text(
            text = label,
            style = AppTheme.typography.body(style.fontWeight),
            color = style.contentColor,
            maxLines = 1
        )
    }
}
