/*
 * Passes the fixed prompt "Select an option" and the theme's body text style to Xg_2.m.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import app.theme.css.AppTheme
import androidx.compose.material3.Text

@Composable
internal fun SelectOptionPlaceholder() {
    Text(
        text = "Select an option",
        style = AppTheme.current.contentFont()
    )
}
