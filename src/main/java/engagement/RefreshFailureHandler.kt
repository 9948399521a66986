/*
 * Reports a refresh failure as an error when an exception is passed, ignoring the first argument.
 */
package engagement

internal object RefreshFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(p1: Any?, p2: Exception?) {
        if (p2 != null) {
            EngagementLogs.instance.logger.error("Failed to refresh: ${p2.message}")
        }
    }
}
