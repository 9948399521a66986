/*
 * Composable holder that renders the analytics SDK calls section with no arguments.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

private class DebugFooterLambda {
    @Composable
    fun content() {
        showAnalyticsSdkCallsSection()
    }
}
