/*
 * Holds a view model and a simulation context, so the setup tab content can be drawn again from a
 * single call.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk
import engagement.types.SimulationContext

internal class SetupTabRecomposeLambda(
    private val viewModel: EngagementSdk,
    private val config: SimulationContext
) {
  @Composable
  fun renderSetupTab() {
    DebugSetupTabContent(viewModel, config)
  }
}
