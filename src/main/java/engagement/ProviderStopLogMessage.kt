/*
 * Lazily supplies the debug line written when the initializer stops monitoring activities.
 */
package engagement

internal object ProviderStopLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagementProviderService#stop() Initializing AmplitudeEngagementActivityMonitor "
}
