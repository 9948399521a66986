/*
 * Lazily supplies the debug line written when the initializer starts monitoring activities.
 */
package engagement

internal object ProviderStartLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagementProviderService#start() Initializing AmplitudeEngagementActivityMonitor "
}
