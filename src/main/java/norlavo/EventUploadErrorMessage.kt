/*
 * Builds the log message text for a failed event upload, including its cause.
 */
package norlavo

/** Error message for an event upload failure. */
internal class EventUploadErrorMessage(private val cause: Throwable) : () -> String {
    override fun invoke(): String = "Error uploading events to server: $cause"
}
