/*
 * Holds the arguments for one rating toggle button and passes them straight to ratingToggleButton;
 * rating may be null, and the rest are forwarded unchanged.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme

/**
 * Content for rating toggle button.
 */
internal class RatingToggleContent(
    private val text: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val style: FormControlTheme,
    private val modifier: Modifier,
    private val rating: Float?
) {
    @Composable
    fun render() {
        ratingToggleButton(text, enabled, onClick, style, modifier, rating)
    }
}
