/*
 * Holds an InstallationType and, when composed, passes it unchanged to showInstallationTypeRow.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.InstallationType

internal class ComposeRetryLambda(
    private val uiState: InstallationType
) {
    
    @Composable
    fun renderRetry() {
        showInstallationTypeRow(uiState)
    }
}
