/*
 * Lazily builds a summary log line giving the number of uploaded events and the byte count taken
 * from the result.
 */
package norlavo

internal class UploadSummaryMessage(
    private val events: ArrayList<*>,
    private val result: RemoteConfigResult
) : () -> String {
    override fun invoke(): String {
        return "Uploaded ${events.size} rrweb events, ${result.bodySize} bytes uploaded."
    }
}
