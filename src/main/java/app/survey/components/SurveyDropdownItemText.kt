/*
 * Shows one dropdown option's label in the app's body text style, so every item in the list looks
 * the same.
 */
package app.survey.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.css.AppTheme

/**
 * Renders the text content for a dropdown menu item.
 */
internal class SurveyDropdownItemText(
    private val item: SurveyListOption
) {
    @Composable
    fun render() {
        Text(
            text = item.label,
            style = AppTheme.current.contentFont()
        )
    }
}
