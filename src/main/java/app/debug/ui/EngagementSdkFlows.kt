/*
 * The simulation flows the overlay reads, under the names the debug screens use: the simulation
 * context the script side pushes (SimulationActionsBinding stores it in the SDK's nudgesState)
 * and the message of a failed simulation (debugNudgesState).
 */
package app.debug.ui

import engagement.EngagementSdk
import engagement.types.SimulationContext
import kotlinx.coroutines.flow.StateFlow

@Suppress("UNCHECKED_CAST")
internal val EngagementSdk.simulationContext: StateFlow<SimulationContext?>
    get() = nudgesState as StateFlow<SimulationContext?>

@Suppress("UNCHECKED_CAST")
internal val EngagementSdk.simulationContextError: StateFlow<String?>
    get() = debugNudgesState as StateFlow<String?>
