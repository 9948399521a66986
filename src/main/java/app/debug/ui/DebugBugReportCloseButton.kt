/*
 * Supplies a "Close" text label, with color and weight from helper calls, as row-scoped button
 * content.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal val DebugBugReportCloseButton: @Composable RowScope.() -> Unit = {
    Text(
        "Close",
        color = Color.Red,
        fontWeight = FontWeight.SemiBold
    )
}
