/*
 * Renders one info row pairing "Engagement SDK" with the constant "4.2.0" in the value colour.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import app.theme.css.DebugTheme

object VersionLabelContent {

    @Composable
    fun renderVersionLabel() {
        infoRow("Engagement SDK", "4.2.0", color = DebugTheme.valueColor)
    }
}
