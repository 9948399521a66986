/*
 * Builds the log text for an upload that is already running, reading the uploader's uri when
 * invoked.
 */
package norlavo

internal class UploadInProgressMessage(private val upload: EventUploader) : () -> String {
    override fun invoke(): String =
        "Upload already in progress. Waiting for pending upload to complete. uri=${upload.uri}"
}
