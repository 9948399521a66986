/*
 * Passes the fixed prompt "Select an option" and the theme's body text style to Xg_2.m.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import app.theme.css.AppTheme
import n0.Xg_2

@Composable
private fun SelectOptionPlaceholder() {
    Xg_2.m(
        text = "Select an option",
        style = AppTheme.textStyles.bodyStyle()
    )
}
