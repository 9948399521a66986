/*
 * The replay event model as the recorder stores and uploads it: rrweb-style events (type,
 * timestamp, data) serialised with Gson, their wire numbers, and the small payload classes the
 * capture and touch code emit. The sequence id orders events inside the recorder and is not sent.
 */
package norlavo

import android.view.MotionEvent
import com.google.gson.annotations.SerializedName
import java.util.concurrent.atomic.AtomicInteger

internal open class RrwebEvent(
    @SerializedName("type") val type: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("data") val data: Any?,
    @Transient val sequenceId: Long = 0L,
)

/** rrweb event types. */
internal enum class RrwebEventType(val value: Int) {
    DomContentLoaded(0),
    Load(1),
    FullSnapshot(2),
    IncrementalSnapshot(3),
    Meta(4),
    Custom(5),
    Plugin(6),
}

/** rrweb serialized node types. */
internal enum class NodeType(val value: Int) {
    Document(0),
    DocumentType(1),
    Element(2),
    Text(3),
}

/** rrweb incremental snapshot sources. */
internal enum class EventSource(val value: Int) {
    Mutation(0),
    MouseMove(1),
    MouseInteraction(2),
    Scroll(3),
    ViewportResize(4),
    Input(5),
    TouchMove(6),
    ;

    fun code(): Int = value
}

/** rrweb pointer types. */
internal enum class PointerType(val value: Int) {
    Mouse(0),
    Pen(1),
    Touch(2),
}

/** rrweb mouse interaction types used for touches. */
internal enum class TouchEventType(val value: Int) {
    TouchStart(7),
    TouchMoveDeprecated(8),
    TouchEnd(9),
    TouchCancel(10),
}

/** What the upload pipeline does with a queued action. */
internal enum class WriteActionType {
    WRITE,
    FLUSH,
    DISCARD,
}

/** The result of a memory check. */
internal enum class MemoryLevel {
    UNKNOWN,
    LOW,
    OK,
}

/** Capture quality chosen from the device's hardware tier. */
enum class QualityProfile {
    LOW,
    MEDIUM,
    HIGH,
}

/** The id counter shared by every captured node (and touch pointer); ids start at 10. */
internal object NodeIds {
    val counter: AtomicInteger = AtomicCounterInit()

    fun next(): Int = counter.getAndIncrement()
}

/** The full snapshot: a document node around the captured tree, at scroll offset 0. */
internal class FullSnapshot(
    node: Any,
    timestamp: Long,
    sequenceId: Long,
    documentId: Int,
) : RrwebEvent(
        type = RrwebEventType.FullSnapshot.value,
        timestamp = timestamp,
        data = mapOf(
            "node" to (if (node is SerializedNode) DocumentNode(documentId, listOf(node)) else node),
            "initialOffset" to mapOf("top" to 0, "left" to 0),
        ),
        sequenceId = sequenceId,
    )

/** A node added by a mutation, under parentId before nextId. */
internal class AddedNode(
    @SerializedName("node") val node: Any,
    @SerializedName("parentId") val parentId: Int,
    @SerializedName("nextId") val nextId: Int?,
)

/** A custom event (the diagnostics payload). */
internal class CustomEvent(
    timestamp: Long,
    sequenceId: Long,
    customData: RRCustomData,
) : RrwebEvent(RrwebEventType.Custom.value, timestamp, customData, sequenceId)

/** A console-plugin event carrying one recorded log. */
internal class PluginEvent(
    timestamp: Long,
    payload: LogPayload,
    sequenceId: Long,
) : RrwebEvent(
        RrwebEventType.Plugin.value,
        timestamp,
        mapOf("plugin" to CONSOLE_PLUGIN_NAME, "payload" to payload),
        sequenceId,
    ) {
    companion object {
        const val CONSOLE_PLUGIN_NAME = "rrweb/console@1"
    }
}

internal class LogPayload(@Transient private val record: LogRecord) {
    @SerializedName("level") val level: String = record.level

    @SerializedName("payload") val payload: List<String> = record.payload

    @SerializedName("trace") val trace: List<String> = emptyList()
}

internal class LogRecord(val level: String, val payload: List<String>)

/** One touch position of a move batch; timeOffset is measured from the gesture start. */
internal class PointerEvent(
    @SerializedName("x") val posX: Int,
    @SerializedName("y") val posY: Int,
    @SerializedName("id") val pointerType: Int,
    @SerializedName("timeOffset") val timeOffset: Long,
)

/** A touch read on the main thread, emitted later on the background thread. */
internal class TouchSnapshot(val eventType: Int, val posX: Float, val posY: Float)

/** Screen coordinates of a motion event's first pointer. */
internal object MotionPointerUtils {
    fun getX(event: MotionEvent): Float = event.rawX

    fun getY(event: MotionEvent): Float = event.rawY
}

/** An image's content hash (its CSS class identifier) and its data. */
internal class HashResult(val identifier: String, val data: String)

internal val messageDigest = lazy(Sha256DigestProvider)
