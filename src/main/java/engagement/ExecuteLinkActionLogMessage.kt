/*
 * Lazily formats a debug line for a link action and whether a new tab is forced.
 */
package engagement

private class ExecuteLinkActionLogMessage(private val action: String, private val forceNewTab: Boolean) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#executeLinkAction(action=$action, forceNewTab=$forceNewTab)"
}
