/*
 * Singleton function object that always returns a fixed log message saying the remote config was
 * fetched.
 */
package norlavo

internal object RemoteConfigFetchedMessage : () -> String {
    override fun invoke(): String {
        return "Fetched remote config"
    }
}
