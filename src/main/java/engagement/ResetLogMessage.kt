/*
 * Builds the reset log line from the key and step index when invoked.
 */
package engagement

internal class ResetLogMessage(
    private val key: String,
    private val stepIndex: Int,
) : () -> String {
    override fun invoke() = "AmplitudeEngagement.sdk#reset(key=$key, stepIndex=$stepIndex)"
}
