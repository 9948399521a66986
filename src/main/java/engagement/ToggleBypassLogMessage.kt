/*
 * Lazily supplies the debug line written when custom throttle bypass is toggled.
 */
package engagement

private object ToggleBypassLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#toggleBypassCustomThrottles()"
}
