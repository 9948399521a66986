/*
 * Lazily supplies a fixed log message naming the foreground callback.
 */
package engagement

internal object ForegroundLogMessage : () -> String {
    override fun invoke(): String = "AmplitudeEngagement.sdk#onAppForegrounded()"
}
