/*
 * Captures a trigger configuration, a simulation context and the edit and delete callbacks, then
 * renders TriggerView with them; nothing is rendered while either value is null.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.types.Nudge
import engagement.types.SimulationContext

class TriggerViewWrapper(
    private val triggerConfig: Nudge?,
    private val triggerState: SimulationContext?,
    private val onEdit: (Nudge) -> Unit,
    private val onDelete: (Nudge) -> Unit
) {

    @Composable
    fun renderTriggerView() {
        val config = triggerConfig ?: return
        val state = triggerState ?: return
        TriggerView(config, state, onEdit, onDelete)
    }
}
