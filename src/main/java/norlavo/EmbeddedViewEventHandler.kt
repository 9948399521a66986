/*
 * Function object that passes each view id straight to the recorder's embedded-view handler.
 */
package norlavo

class EmbeddedViewEventHandler(private val recorder: NorlaVoRecorder) : (String) -> Unit {
    override fun invoke(viewId: String) {
        recorder.handleEmbeddedViewEvent(viewId)
    }
}
