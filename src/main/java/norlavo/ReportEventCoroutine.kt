/*
 * Suspending wrapper that passes an event tag to the uploader's storage for reporting.
 */
package norlavo

@Suppress("RedundantSuspendModifier")
private suspend fun EventUploader.ReportEventCoroutine(tag: String) {
    storage.reportEvent(tag)
}
