/*
 * Supplies a fixed log message as a lambda, built only when invoked.
 */
package engagement

internal object HideDebugOverlayLog : () -> String {
    override fun invoke(): String {
        return "AmplitudeEngagement.sdk#hideDebugBrowseOverlayForTestUser()"
    }
}
