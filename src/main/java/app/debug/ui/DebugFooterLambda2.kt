/*
 * Composable holder that renders the debug logs tab content with no arguments.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

private class DebugFooterLambda2 {
    @Composable
    fun content() {
        debugLogsTabContent()
    }
}
