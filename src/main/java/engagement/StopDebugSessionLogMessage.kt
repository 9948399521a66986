/*
 * Lazily supplies the debug line written when a debug session stops.
 */
package engagement

private object StopDebugSessionLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#stopDebugSession()"
}
