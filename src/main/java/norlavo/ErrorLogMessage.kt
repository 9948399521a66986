/*
 * Builds an error log line prefixed with the owner's session id.
 */
package norlavo

internal class ErrorLogMessage(private val owner: ReplaySession, private val error: Throwable) : () -> String {

    override fun invoke(): String {
        return "[${owner.sessionId()}] ${error.message}"
    }
}
