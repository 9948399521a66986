/*
 * Forget captured views once they leave the window: a View's node id is dropped, and a WebView's or
 * FlutterView's recorder is stopped and removed from its manager.
 */
package norlavo

import android.view.View

internal class ViewAttachListener(
    private val view: View,
    private val viewCache: ViewCache,
    private val nodeId: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        viewCache.nodeIds.remove(System.identityHashCode(view))
        viewCache.cache.remove(nodeId)
        view.removeOnAttachStateChangeListener(this)
    }
}

internal class WebViewDetachListener(
    private val view: View,
    private val recorder: WebViewRecorder,
    private val manager: WebViewManager,
    private val nodeId: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        recorder.stop()
        recorder.viewRef = null
        recorder.listener = null
        manager.recorders.remove(nodeId)
        view.removeOnAttachStateChangeListener(this)
    }
}

internal class FlutterViewDetachListener(
    private val view: View,
    private val recorder: FlutterViewRecorder,
    private val manager: DefaultEventStore,
    private val nodeId: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        recorder.stop()
        recorder.viewRef = null
        recorder.listener = null
        manager.flutterRecorders.remove(nodeId)
        view.removeOnAttachStateChangeListener(this)
    }
}
