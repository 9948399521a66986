/*
 * Lazily supplies a fixed log message naming the SDK's list call.
 */
package engagement

internal object ListLogMessage : () -> String {
    override fun invoke(): String = "AmplitudeEngagement.sdk#list()"
}
