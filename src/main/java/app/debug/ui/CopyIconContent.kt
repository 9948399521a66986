/*
 * Builds a copy-to-clipboard icon tinted with the caller's color; the content description gives it
 * an accessibility label.
 */
package app.debug.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal fun CopyIconContent(color: Color): @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Share,
        contentDescription = "Copy to clipboard",
        tint = color
    )
}
