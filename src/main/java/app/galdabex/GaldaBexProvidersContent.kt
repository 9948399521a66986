/*
 * Second layer of the embed provider chain: it applies NudgeTheme, passing a possibly null theme
 * as is, then hosts the content.
 */
package app.galdabex

import androidx.compose.runtime.Composable
import app.theme.css.NudgeTheme
import app.theme.css.Theme

/**
 * Applies the theme around the embed host content.
 */
@Composable
internal fun GaldaBexProvidersContent(
    theme: Theme?,
    content: @Composable () -> Unit,
) {
    NudgeTheme(theme) {
        GaldaBexHostContent(content)
    }
}
