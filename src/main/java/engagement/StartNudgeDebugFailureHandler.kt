/*
 * Completion callback that logs an error when a nudge debug session fails to start, and ignores a
 * null error.
 */
package engagement

private object StartNudgeDebugFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(result: Any?, error: Exception?) {
        error?.let {
            EngagementLogs.instance.logger().error("Failed to start nudge debug session: ${it.message}")
        }
    }
}
