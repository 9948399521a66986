/*
 * Lazily formats a debug line for a forwarded event, using the JSONObject's own string form of the
 * event.
 */
package engagement

import org.json.JSONObject

/**
 * Human-readable descriptions for log messages related to sdk instance operations
 */

private class ForwardEventLogMessage(private val event: JSONObject) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#forwardEvent(event=${event})"
}
