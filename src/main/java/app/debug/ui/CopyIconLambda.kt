/*
 * Draws the copy-to-clipboard icon in the debug theme's accent colour, with a description for
 * accessibility services.
 */
package app.debug.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.css.DebugTheme

internal object CopyIconLambda {
  @Composable
  fun renderCopyIcon() {
    Icon(
        imageVector = k0.g_2.a(i0.b_2.a.a()),
        contentDescription = "Copy to clipboard",
        tint = DebugTheme.accent
    )
  }
}
