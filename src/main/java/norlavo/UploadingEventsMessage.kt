/*
 * Lazily builds a log line counting the rrweb events about to be uploaded.
 */
package norlavo

internal class UploadingEventsMessage(val events: ArrayList<RrwebEvent>) : Function0<String> {
    override fun invoke(): String = "Uploading ${events.count()} rrweb events."
}
