/*
 * Builds a copy-to-clipboard icon tinted with the caller's color; the content description gives it
 * an accessibility label.
 */
package app.debug.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal fun CopyIconContent(color: Color): @Composable () -> Unit = {
    Icon(
        imageVector = k0.g_2.a(i0.b_2.a.a()),
        contentDescription = "Copy to clipboard",
        tint = color
    )
}
