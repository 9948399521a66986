/*
 * A composable function object that captures a nudge, its simulation context, the SDK and the
 * override flag, and on each invocation renders ThrottleView with exactly those values.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.SimulationContext

/**
 * Recomposes [ThrottleView] with the captured arguments.
 */
internal class ThrottleContentLambda(
    private val nudge: Nudge?,
    private val simulationContext: SimulationContext?,
    private val sdk: EngagementSdk,
    private val overrideActive: Boolean,
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        ThrottleView(
            nudge = nudge,
            simulationContext = simulationContext,
            engagement = sdk,
            enabled = overrideActive
        )
    }
}
