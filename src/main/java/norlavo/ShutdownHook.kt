/*
 * The uploader's process-exit hook: it stops taking actions, so no write is left half done.
 */
package norlavo

/** At process exit the uploader stops taking actions, so no write is half done. */
internal class ShutdownHook(private val uploader: EventUploader) : Thread("session-replay-shutdown") {
    override fun run() {
        uploader.enabled = false
        uploader.eventChannel.close()
    }
}
