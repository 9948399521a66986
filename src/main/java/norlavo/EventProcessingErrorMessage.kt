/*
 * Builds an error log line tagged with the session id and the throwable's message, both read when
 * invoked.
 */
package norlavo

internal class EventProcessingErrorMessage(
    private val processor: ReplaySession,
    private val error: Throwable
) : () -> String {
    override fun invoke(): String =
        "[${processor.sessionId()}] Error processing event data: ${error.message}"
}
