/*
 * Function object that passes each view id straight to the recorder's embedded-view handler.
 */
package norlavo

internal class EmbeddedViewEventHandler(private val recorder: WebViewRecorder) : (String) -> Unit {
    override fun invoke(viewId: String) {
        recorder.handleEmbeddedViewEvent(viewId)
    }
}
