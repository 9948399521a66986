/*
 * Supplies a "Close" text label, with color and weight from helper calls, as row-scoped button
 * content.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val DebugBugReportCloseButton: @Composable RowScope.() -> Unit = {
    Text(
        "Close",
        color = U0.u0_2.b.f(),
        fontWeight = A1.D_2.d.e()
    )
}
