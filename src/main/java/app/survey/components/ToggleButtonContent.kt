/*
 * Stores the arguments for one emoji rating toggle button and forwards them unchanged on render;
 * selected marks the chosen emoji, and onClick is handed over as is.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme

/**
 * Content for emoji rating toggle button.
 */
internal class ToggleButtonContent(
    private val text: String,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val style: FormControlTheme,
    private val modifier: Modifier
) {
    @Composable
    fun render() {
        emojiRatingToggleButton(text, selected, onClick, style, modifier)
    }
}
