/*
 * Composes the badge for a captured log level by calling showLogLevelBadge on it.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.LogLevel

internal class ViewRecomposeLambda(
    private val state: LogLevel,
) {
    @Composable
    fun renderContent() {
        state.showLogLevelBadge()
    }
}
