/*
 * Completion callback that logs an error when enabling fails, and ignores a null error.
 */
package engagement

private object EnableFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(result: Any?, error: Exception?) {
        error?.let {
            EngagementLogs.instance.logger().error("Failed to enable SDK: ${it.message}")
        }
    }
}
