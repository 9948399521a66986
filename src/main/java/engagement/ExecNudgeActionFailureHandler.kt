/*
 * Completion callback that logs an error when a nudge action fails to run, and ignores a null
 * error.
 */
package engagement

private object ExecNudgeActionFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(result: Any?, error: Exception?) {
        error?.let {
            EngagementLogs.instance.logger().error("Failed to execute nudge action: ${it.message}")
        }
    }
}
