/*
 * Logs a reset failure as an error when an exception is passed, ignoring the first argument.
 */
package engagement

internal object ResetFailureHandler : (Any?, Exception?) -> Unit {
    override fun invoke(p1: Any?, p2: Exception?) {
        if (p2 != null) {
            EngagementLogs.instance.logger.error("Failed to reset guide or survey: ${p2.message}")
        }
    }
}
