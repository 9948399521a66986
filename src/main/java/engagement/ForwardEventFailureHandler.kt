/*
 * Completion callback that logs an error when forwarding an event fails, and ignores a null error.
 */
package engagement

private object ForwardEventFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(result: Any?, error: Exception?) {
        error?.let {
            EngagementLogs.instance.logger().error("Failed to forward event: ${it.message}")
        }
    }
}
