/*
 * Composable body of the limit view. It builds a full-width top-aligned column. When the status is
 * anything other than SUCCESS and statusMessage returns text, the column first shows a
 * StatusMessageView carrying a reset button, then an 8 dp spacer. It always adds a limit row built from
 * the nudge's lifecycle flags. A cooldown row follows unless the cooldown text is exactly "No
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

internal class LimitViewContent(
    private val status: DebugStatus?,
    private val limits: ReadableCooldown,
    private val history: SimulationContext?,
    private val limitState: Nudge?,
    private val onReset: () -> Unit,
) {
    @Composable
    fun renderContent() {
        Column(modifier = Modifier.fillMaxWidth()) { rows() }
    }

    companion object {
        /** LimitView's call form. */
        @Composable
        fun renderContent(status: DebugStatus, limits: ReadableCooldown, history: SimulationContext?, limitState: Nudge?, onReset: () -> Unit) =
            LimitViewContent(status, limits, history, limitState, onReset).renderContent()
    }

    /** limitMessage for a status that may be missing: no status, no message. */
    private fun statusMessage(status: DebugStatus?, limits: ReadableCooldown, history: SimulationContext?): String? =
        status?.let { limitMessage(it, limits, history) }

    @Composable
    private fun rows() {
        val companion = Modifier.Companion
        // A null status also takes this branch, since null is not SUCCESS. A SUCCESS status shows
        // no banner.
        if (status != DebugStatus.SUCCESS) {
            val message = statusMessage(status, limits, history)
            if (message != null && status != null) {
                // The banner's action slot is the "Reset User History" button.
                StatusMessageView(
                    status,
                    message,
                    false,
                ) { ResetButtonContent(onReset).renderContent() }
                Spacer(companion.height(8.dp))
            }
        }

        // Both flags are read through safe calls, so a null limitState or lifecycleConfig leaves
        // them null and neither counts as true.
        val stopWhenCompleted = limitState?.lifecycleConfig?.stopShowingIfCompleted
        val stopWhenDismissed = limitState?.lifecycleConfig?.stopShowingIfDismissed
        // Example: completed true and dismissed true give "Limits" and "Stop showing when
        // completed or dismissed". Completed true and dismissed false give "Limit" and "Stop
        // showing when completed". Both null give "Limit" and "No limits".
        val stopWhenCompletedOrDismissed = stopWhenCompleted == true && stopWhenDismissed == true
        LabeledValueRow(
            if (stopWhenCompletedOrDismissed) "Limits" else "Limit",
            if (stopWhenCompletedOrDismissed) "Stop showing when completed or dismissed" else if (stopWhenCompleted == true) "Stop showing when completed" else if (stopWhenDismissed == true) "Stop showing when dismissed" else "No limits",
        )
        // Plain string comparison: the cooldown row and its 12 dp spacer appear for any
        // limits.limit text except exactly "No limit".
        if (limits.limit != "No limit") {
            Spacer(companion.height(12.dp))
            LabeledValueRow("Cooldown", limits.limit)
        }
    }
}
