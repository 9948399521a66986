/*
 * Lazily formats a debug line for starting a nudge debug session for one variant id.
 */
package engagement

/**
 * Human-readable descriptions for log messages related to internal debug session operations
 */

private class StartNudgeDebugLogMessage(private val variantId: Int) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#_startNudgeDebug(variantId=$variantId)"
}
