/*
 * Lays out a nudge's debug details as limit, trigger and throttle sections, split by dividers.
 * Each callback is wrapped in a small helper object, and a method reference bound to that object
 * is what is passed down.
 */
package app.debug.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.SimulationContext

internal class DebugDetailsContentLambda2(
    private val state: Nudge,
    private val entry: SimulationContext,
    private val enabled: Boolean,
    private val onChange: ((Boolean) -> Unit)?,
    private val viewModel: EngagementSdk,
    private val onDismiss: () -> Unit
) {
  @Composable
  fun renderContent() {
    // "Reset User History": hides the sheet and switches the SDK on, resets the nudge's history
    // through the SDK and restarts the debug session, so the rows are computed again.
    LimitView(state, entry, enabled) {
        EnableLambda(onChange ?: {})()
        viewModel.reset(state.flagKey, 0)
        viewModel.restartDebugSession()
    }
    HorizontalDivider()
    // Edit and delete both get the same view model and dismiss callback, so either action can
    // reach the dismiss callback.
    TriggerView(
        nudge = state,
        simulation = entry,
        onEdit = TriggerSelectHandler(viewModel, onDismiss)::handleTriggerSelected,
        onDelete =
            TriggerDismissHandler(viewModel, onDismiss)::handleTriggerDismissed
    )
    HorizontalDivider()
    ThrottleView(state, entry, viewModel, enabled)
  }
}
