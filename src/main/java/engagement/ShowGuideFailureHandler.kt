/*
 * Completion callback that logs an error when showing a guide or survey fails, and ignores a null
 * error.
 */
package engagement

private object ShowGuideFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(result: Any?, error: Exception?) {
        error?.let {
            EngagementLogs.instance.logger().error("Failed to show guide or survey: ${it.message}")
        }
    }
}
