/*
 * Builds the throttle row of the debug menu. It derives a status label from the simulation context
 * and enabled flag and shows that label in a collapsible row. The expanded content receives the
 * same label, context and bypass flag, so the two always agree.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.SimulationContext

@Composable
fun ThrottleView(
    nudge: Nudge?,
    simulationContext: SimulationContext?,
    engagement: EngagementSdk,
    enabled: Boolean,
) {
    // Expansion state survives recomposition and changes only through the content's
    // onExpandedChange callback.
    var isExpanded by remember { mutableStateOf(false) }

    // A missing context counts as not bypassing custom throttles.
    val bypassCustomThrottles = simulationContext?.bypassCustomThrottles ?: false

    val label = ThrottleStatusHelper.resolveStatus(
        simulationContext,
        enabled,
        bypassCustomThrottles
    )

    renderCollapsibleRow(
        title = "Throttle",
        label = label,
    ) {
        ThrottleViewContent(
            label = label,
            nudge = nudge,
            simulationContext = simulationContext,
            isExpanded = isExpanded,
            onExpandedChange = { isExpanded = it },
            bypassCustomThrottles = bypassCustomThrottles,
            engagement = engagement
        )
    }
}
