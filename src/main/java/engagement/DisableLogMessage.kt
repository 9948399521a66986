/*
 * Lazily supplies the debug line written when the SDK is disabled.
 */
package engagement

private object DisableLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#disable()"
}
