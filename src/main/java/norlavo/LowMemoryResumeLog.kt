/*
 * Lazily builds the log message saying session replay is resuming after low memory.
 */
package norlavo

object LowMemoryResumeLog : () -> String {
    override fun invoke() = "No longer in low memory state, resuming session replay"
}
