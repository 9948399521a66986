/*
 * Places a nudge's debug details inside an info card, passing every constructor argument unchanged
 * to the inner detail layout.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.SimulationContext

internal class DebugDetailsWrapperLambda(
    private val state: Nudge,
    private val entry: SimulationContext,
    private val enabled: Boolean,
    private val onChange: ((Boolean) -> Unit)?,
    private val viewModel: EngagementSdk,
    private val onDismiss: () -> Unit
) {
  @Composable
  fun renderContent() {
    infoCard(
        content = {
          DebugDetailsContentLambda2(state, entry, enabled, onChange, viewModel,
              onDismiss).renderContent()
        }
    )
  }
}
