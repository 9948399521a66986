/*
 * Registers a simulationActions object whose updateSimulationContext function decodes a simulation
 * context from JSON and pushes it into the engagement SDK's guide and survey state. Parsing runs
 * on the calling thread, and its success is returned to the script immediately. Every state change
 * is posted to the Android main looper. On success the context becomes the guide state and the
 * survey state is cleared. On any failure the guide state is cleared and the error message goes
 * into the survey state.
 */
package bridge

import android.os.Handler
import android.os.Looper
import engagement.EngagementSdk
import engagement.types.SimulationContext
import kotlinx.serialization.json.Json

internal class SimulationActionsBinding(
    private val contextManager: QuickJsManager,
    private val engagement: EngagementSdk
) {
    /**
     * Assigned only by registerActions, which must run before this field is read.
     */
    private lateinit var simulationBridge: JsObjectBinder

    fun registerActions() {
        simulationBridge = JsObjectBinder(contextManager, "simulationActions").also { bridge ->
            bridge.addFunction("updateSimulationContext") { args ->
                var success = true
                val json = args.getOrNull(0)?.toString()
                if (json == null) {
                    EngagementSdk.logger.error("Failed to update simulation context, unable to parse context JSON")
                    success = false
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { reportParseFailure("Failed to update simulation context, unable to parse context JSON") }
                } else {
                    try {
                        val parser = Json { JsonConfigLenient.configure(this) }
                        val context = parser.decodeFromString<SimulationContext>(json)
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.post { applyContext(context) }
                    } catch (e: Exception) {
                        success = false
                        val message = e.localizedMessage ?: e.message
                        EngagementSdk.logger.error("Failed to update simulation context: $message")
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.post { reportUpdateFailure("Failed to update simulation context: $message") }
                    }
                }
                // True means only that the JSON decoded; the state update itself runs later on the
                // main thread.
                success
            }
        }
    }

    private fun applyContext(simulation: SimulationContext) {
        engagement.mutableNudgesState.value = simulation
        engagement.mutableDebugNudgesState.value = null
    }

    private fun reportParseFailure(message: String) {
        engagement.mutableNudgesState.value = null
        engagement.mutableDebugNudgesState.value = message
    }

    private fun reportUpdateFailure(message: String) {
        engagement.mutableNudgesState.value = null
        engagement.mutableDebugNudgesState.value = message
    }
}
