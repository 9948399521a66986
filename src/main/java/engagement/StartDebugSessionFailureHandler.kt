/*
 * Completion callback that logs a failed debug browse session start as a warning, not an error,
 * and ignores a null error.
 */
package engagement

private object StartDebugSessionFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(result: Any?, error: Exception?) {
        error?.let {
            EngagementLogs.instance.logger().warn("startDebugSessionBrowse failed: ${it.message}")
        }
    }
}
