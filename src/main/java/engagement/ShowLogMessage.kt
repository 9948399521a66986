/*
 * Lazily builds a debug line naming the shown key and step index.
 */
package engagement

private class ShowLogMessage(private val key: String, private val stepIndex: Int) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#show(key=$key, stepIndex=$stepIndex)"
}
