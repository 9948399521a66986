/*
 * Builds a collapsible Trigger row for one nudge, showing its simulated status and its event
 * conditions, and hands the nudge back to the optional edit and delete callbacks.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.types.Nudge
import engagement.types.SimulationContext

@Composable
fun TriggerView(
    nudge: Nudge,
    simulation: SimulationContext,
    onEdit: ((Nudge) -> Unit)? = null,
    onDelete: ((Nudge) -> Unit)? = null
) {
  val status = TriggerDisplayHelper.computeStatus(simulation)
  // Several conditions are joined with OR, so formatted labels A and B give the name "A OR B".
  val triggerName = TriggerDisplayHelper.describeTriggers(nudge)
      .joinToString(" OR ") { TriggerLabelFormatter.format(it) }
  collapsibleRow(title = "Trigger", state = status) {
    triggerDetailsSection(
        state = status,
        eventsRequest = simulation,
        triggerName = triggerName,
        onEdit = {
          onEdit?.invoke(nudge)
        },
        onDelete = {
          onDelete?.invoke(nudge)
        }
    )
  }
}
