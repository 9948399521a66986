/*
 * Composable content for a details card that lists the simulated step, the user and the screen
 * from a SimulationContext, with dividers between the rows. Only the first row is marked isFirst.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import app.theme.css.DebugTheme
import engagement.types.Nudge
import engagement.types.SimulationContext

internal class DebugDetailsTabLambda(
    private val flow: Nudge?,
    private val state: SimulationContext,
) {

    val content: @Composable () -> Unit = {
        infoCard {
            // The step is shown one-based against the flow's step count, so currentStepIndex 0
            // with three steps reads "1 of 3". Without a flow it shows "-".
            infoRow(
                "Step",
                if (flow == null) "-" else "${state.currentStepIndex + 1} of ${flow.steps.size}",
                isFirst = true,
                labelColor = DebugTheme.infoColor(),
            )
            horizontalDivider()
            // A missing user or screen is shown as a placeholder text instead of an empty value.
            infoRow("User", state.endUser?.userId ?: "No user", labelColor = DebugTheme.infoColor())
            horizontalDivider()
            infoRow("Screen", state.screen ?: "No screen detected", labelColor = DebugTheme.infoColor())
        }
    }
}
