/*
 * Limits status of a simulated nudge, shared by the floating button's combined status and the
 * Limits row: no simulation is an error, a nudge already on screen passes, and a failed cooldown or
 * snooze check is a warning (LimitView words it).
 */
package app.debug.ui

import engagement.types.DebugStatus
import engagement.types.SimulationContext

internal object TripleBlock {
    fun resolveStatus(simulation: SimulationContext?, isShown: Boolean): DebugStatus = when {
        simulation == null -> DebugStatus.ERROR
        isShown -> DebugStatus.SUCCESS
        !simulation.passesCooldown || !simulation.passesSnoozedConditions -> DebugStatus.WARNING
        else -> DebugStatus.SUCCESS
    }
}
