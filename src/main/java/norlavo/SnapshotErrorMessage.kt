/*
 * Formats, on demand, the log message for a snapshot processing error, which may be null.
 */
package norlavo

internal class SnapshotErrorMessage(private val error: Throwable?) : Function0<String> {
    override fun invoke(): String = "Error processing snapshot: $error"
}
