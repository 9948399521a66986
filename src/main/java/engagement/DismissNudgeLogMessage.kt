/*
 * Lazily formats a debug line for an internal dismissal, embedding the nudge's own string form.
 */
package engagement

import engagement.types.Nudge

/**
 * Human-readable descriptions for log messages related to internal nudge operations
 */
private class DismissNudgeLogMessage(private val nudge: Nudge) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#dismissNudge(nudge=$nudge)"
}
