/*
 * Captures everything the checkbox composable needs so render can draw it later; label, optional
 * hint, style and modifier pass through unchanged, and onChange gets the new value.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme

/**
 * Content for checkbox rendering.
 */
internal class CheckboxContent(
    private val checked: Boolean,
    private val label: String,
    private val hint: String?,
    private val onChange: (Boolean) -> Unit,
    private val style: FormControlTheme,
    private val modifier: Modifier
) {
    @Composable
    fun render() {
        checkbox(checked, label, hint, onChange, style = style, modifier = modifier)
    }
}
