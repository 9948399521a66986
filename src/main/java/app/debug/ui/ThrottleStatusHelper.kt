/*
 * Maps throttle check results to a DebugStatus, and then to optional display text. resolveStatus
 * produces the status that toMessage turns into text.
 */
package app.debug.ui

import engagement.types.DebugStatus
import engagement.types.SimulationContext

/**
 * Helper utilities for throttle status determination and messaging.
 */
object ThrottleStatusHelper {

    /**
     * Resolve throttle status based on simulation and guide state.
     * @param simulation Current simulation context (can be null)
     * @param guideThrottlePassed Whether guide-specific throttle checks passed
     * @param allThrottlesPassed Whether all throttle checks passed
     * @return Resolved DebugStatus
     */
    fun resolveStatus(
        simulation: SimulationContext?,
        guideThrottlePassed: Boolean,
        allThrottlesPassed: Boolean
    ): DebugStatus = when {
        // A missing simulation is an error whatever the throttle flags are.
        simulation == null -> DebugStatus.ERROR
        // WARNING needs all three: not every throttle passed, the simulation does not bypass
        // throttling, and the guide check failed. For example, false with guideThrottlePassed true
        // gives SUCCESS. INFO and PENDING are never returned.
        !allThrottlesPassed && !simulation.passesCustomThrottles && !guideThrottlePassed -> DebugStatus.WARNING
        else -> DebugStatus.SUCCESS
    }

    /**
     * Get human-readable warning message based on DebugStatus.
     * @param status Current debug status
     * @return Optional message for display
     */
    fun toMessage(status: DebugStatus): String? = when (status) {
        // Only WARNING has text. Null means there is nothing to show.
        DebugStatus.SUCCESS -> null
        DebugStatus.WARNING -> "Throttle limit reached"
        DebugStatus.INFO -> null
        DebugStatus.ERROR -> null
        DebugStatus.PENDING -> null
    }
}
