/*
 * Composable holder that passes its stored title and modifier to showExpandableLogText.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class DebugOverlayLambda(
    private val title: String,
    private val modifier: Modifier,
) {
    @Composable
    fun content() {
        showExpandableLogText(title, modifier)
    }
}
