/*
 * Lazily supplies the debug line written when the debug browse overlay is requested.
 */
package engagement

private object DebugBrowseOverlayLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#showDebugBrowseOverlayForTestUser()"
}
