/*
 * Lazily supplies the debug line written when the SDK is enabled.
 */
package engagement

private object EnableLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#enable()"
}
