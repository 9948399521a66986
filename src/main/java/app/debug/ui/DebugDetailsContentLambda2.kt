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
    LimitView(state, entry, enabled,
        EnableLambda(onChange ?: {}))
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
