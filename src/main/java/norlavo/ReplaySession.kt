/*
 * The recording of one embedded view (a WebView page or a Flutter view) inside the screen's
 * recording: it lives as long as its view, receives the embedded recorder's events as JSON text,
 * turns them into the screen's events under the view's iframe node (EmbeddedEventParser) and hands
 * them to the event store. Work runs on its own job, so stopping the view cancels only its work.
 */
package norlavo

import android.view.View
import android.webkit.WebView
import java.io.Closeable
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal abstract class ReplaySession(
    private val sessionViewId: Int,
    eventStore: ((RrwebEvent) -> Unit)?,
    val logger: SessionLogger?,
    val mainDispatcher: CoroutineDispatcher,
    val workerDispatcher: CoroutineDispatcher,
) : CoroutineScope {
    val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = job + mainDispatcher
    val recorderScope: CoroutineScope get() = this

    /** The iframe node the embedded content is attached under. */
    val nodeId: Int = NodeIds.next()
    val iFrameNodeId: Int get() = nodeId

    val parser = EmbeddedEventParser(nodeId)
    val eventSource: EmbeddedEventParser get() = parser
    val userTouchListener: EmbeddedEventParser get() = parser
    var onEvent: ((RrwebEvent) -> Unit)? = eventStore
    val bus: SessionLogger? get() = logger

    var active = false
    var isActive: Boolean
        @JvmName("getActiveFlag") get() = active
        @JvmName("setActiveFlag") set(value) {
            active = value
        }

    /** Set when the view is gone; the manager then drops the session. */
    var flagged = false
    var viewRef: WeakReference<View>? = null
    var listener: View.OnAttachStateChangeListener? = null

    open val name: String get() = "Embedded view"
    open val isReady: Boolean get() = true

    fun sessionId(): String = "$name $sessionViewId"

    open fun describe(): String = sessionId()

    fun isExpired(): Boolean = viewRef?.get()?.isAttachedToWindow != true

    fun markStale() {
        flagged = true
    }

    open fun isMessengerAttached(): Boolean = false

    /** Starts over: the embedded recorder will send a new full snapshot. */
    open fun start() {
        active = false
        job.cancelChildren()
        EmbeddedEventParser.reset(parser)
    }

    open fun stop() {
        active = false
        job.cancelChildren()
        EmbeddedEventParser.release(parser)
    }

    /** Connects the session to its view: a WebView page gets the recorder script. */
    suspend fun attach(view: View) {
        viewRef = WeakReference(view)
        if (this is WebViewRecorder && view is WebView) {
            runWebViewTimeoutJob(view)
        }
    }

    fun handleEmbeddedViewEvent(data: String) {
        active = true
        launch(workerDispatcher) { parseEvent(data) }
    }
}

/** The two ends of a WebView message channel and what the page side sends through it. */
internal class WebMessagesManager {
    var port1: androidx.webkit.WebMessagePortCompat? = null
    var port2: androidx.webkit.WebMessagePortCompat? = null
    var callback: ((String) -> Unit)? = null
    var myAPI: Closeable? = null
    var recordingId: String? = null
    var pending: Any? = null
}

internal class ReplayParseException(message: String) : Exception(message)

internal class ReplayEventException(message: String) : Exception(message)

/** Flutter's side of the recorder: the channel name and the state kept per Flutter view. */
internal const val CHANNEL_NAME = "com.amplitude.norlavo"

internal class FlutterRecorderState {
    var connected = false
}

internal object FlutterRecorderUtils {
    fun reset(state: FlutterRecorderState) {
        state.connected = false
    }
}

/** Passes what the Flutter side sends to the Flutter view's recording. */
internal class FlutterBridgeCallback(private val recorder: FlutterViewRecorder) :
    io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler {
    override fun onMessage(message: java.nio.ByteBuffer?, reply: io.flutter.plugin.common.BinaryMessenger.BinaryReply?) {
        val buffer = message ?: return
        buffer.rewind()
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        recorder.state.connected = true
        recorder.handleEmbeddedViewEvent(String(bytes, Charsets.UTF_8))
        reply?.reply(null)
    }
}

/** A Flutter message channel; the recorder only keeps (and clears) a reference to one. */
internal class WebMessageChannel
