/*
 * Lazily built log message for a session the server rejected as outside the sample.
 */
package norlavo

internal object SessionRejectedMessage : () -> String {
    override fun invoke(): String = "Server rejected session as not in sample. Clearing data block."
}
