/*
 * Holds an EngagementSdk and composes SimulationContextStatus with it, adding no state of its own.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk

internal class ContentWrapperLambda(
    private val config: EngagementSdk
) {
    
    @Composable
    fun renderContent() {
        SimulationContextStatus(config)
    }
}
