/*
 * Lazily supplies a fixed log message naming the refresh call.
 */
package engagement

internal object RefreshLogMessage : () -> String {
    override fun invoke(): String = "AmplitudeEngagement.sdk#refresh()"
}
