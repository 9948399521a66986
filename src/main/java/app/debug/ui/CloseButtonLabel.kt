/*
 * Supplies a "Close" label in the debug theme's accent color as row-scoped button content.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.css.DebugTheme

internal val CloseButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        "Close",
        color = DebugTheme.accentColor,
        fontWeight = FontWeight.SemiBold
    )
}
