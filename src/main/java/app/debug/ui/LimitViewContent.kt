/*
 * Composable body of the limit view. It builds a full-width top-aligned column. When the status is
 * anything other than SUCCESS and limitMessage returns text, the column first shows a
 * StatusMessageView carrying a reset button, then an 8 dp spacer. It always adds a limit row built
 * from the nudge's lifecycle flags. A cooldown row follows unless the cooldown text is exactly "No
 * limit".
 */
package app.debug.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import engagement.types.DebugStatus
import engagement.types.Nudge
import engagement.types.SimulationContext

internal object LimitViewContent {
    @Composable
    fun renderContent(
        status: DebugStatus,
        limits: ReadableCooldown,
        history: SimulationContext?,
        limitState: Nudge?,
        onReset: () -> Unit,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            if (status != DebugStatus.SUCCESS) {
                val message = limitMessage(status, limits, history)
                if (message != null) {
                    StatusMessageView(status, message, false) { ResetButtonContent(onReset) }
                    Spacer(Modifier.height(8.dp))
                }
            }
            val stopWhenCompleted = limitState?.lifecycleConfig?.stopShowingIfCompleted
            val stopWhenDismissed = limitState?.lifecycleConfig?.stopShowingIfDismissed
            val stopWhenCompletedOrDismissed = stopWhenCompleted == true && stopWhenDismissed == true
            // Example: completed true and dismissed true give "Limits" and "Stop showing when
            // completed or dismissed". Completed true and dismissed false give "Limit" and "Stop
            // showing when completed". Both null give "Limit" and "No limits".
            LabeledValueRow(
                if (stopWhenCompletedOrDismissed) "Limits" else "Limit",
                if (stopWhenCompletedOrDismissed) "Stop showing when completed or dismissed" else if (stopWhenCompleted == true) "Stop showing when completed" else if (stopWhenDismissed == true) "Stop showing when dismissed" else "No limits",
            )
            // limits.limit text except exactly "No limit".
            if (limits.limit != "No limit") {
                Spacer(Modifier.height(12.dp))
                LabeledValueRow("Cooldown", limits.limit)
            }
        }
    }
}
