/*
 * Builds the startup log line on demand, and a key of four characters or fewer is shown whole.
 */
package engagement

internal class InitializedLogMessage(
    private val engagement: EngagementLogs,
) : () -> String {
    // Only the last characters of the key are logged.
    override fun invoke() = "AmplitudeEngagement initialized with API key: ***${engagement.apiKey.takeLast(4)}"
}
