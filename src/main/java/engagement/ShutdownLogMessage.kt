/*
 * Lazily supplies the debug line written when the SDK shuts down.
 */
package engagement

private object ShutdownLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#shutdown()"
}
