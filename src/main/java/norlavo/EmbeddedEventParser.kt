/*
 * Turns the events an embedded recorder (WebView page, Flutter view) sends into events of the
 * screen's recording. The page's node ids are given ids of the screen's counter, so they never
 * clash with captured nodes. The page's full snapshot becomes a mutation that attaches its document
 * under the iframe node; its incremental events pass with their ids mapped. An incremental event
 * before any full snapshot cannot be placed and is refused.
 */
package norlavo

import com.amplitude.android.sessionreplay.internal.embedded.EmbeddedEvent
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

internal class EmbeddedEventParser(private val iframeNodeId: Int) {
    val gson = Gson()
    private val ids = HashMap<Int, Int>()
    private var hasFullSnapshot = false

    fun parse(event: EmbeddedEvent): RrwebEvent? {
        val data = event.data ?: throw ReplayParseException("Event without data")
        return when (event.type) {
            RrwebEventType.FullSnapshot.value -> {
                ids.clear()
                val node = data.asJsonObject.get("node") ?: throw ReplayParseException("Full snapshot without node")
                hasFullSnapshot = true
                val attach = JsonObject().apply {
                    addProperty("source", EventSource.Mutation.value)
                    add("adds", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("parentId", iframeNodeId)
                            add("nextId", null)
                            add("node", remap(node))
                        })
                    })
                    add("removes", JsonArray())
                    add("texts", JsonArray())
                    add("attributes", JsonArray())
                    addProperty("isAttachIframe", true)
                }
                RrwebEvent(RrwebEventType.IncrementalSnapshot.value, event.timestamp, attach)
            }
            RrwebEventType.IncrementalSnapshot.value -> {
                if (!hasFullSnapshot) throw IncrementalBeforeFullSnapshotException()
                RrwebEvent(RrwebEventType.IncrementalSnapshot.value, event.timestamp, remap(data))
            }
            else -> null
        }
    }

    private fun remap(element: JsonElement): JsonElement = when {
        element.isJsonObject -> JsonObject().also { copy ->
            for ((key, value) in element.asJsonObject.entrySet()) {
                copy.add(key, if (key in ID_KEYS && value.isJsonPrimitive && value.asJsonPrimitive.isNumber) mapId(value.asInt) else remap(value))
            }
        }
        element.isJsonArray -> JsonArray().also { copy -> element.asJsonArray.forEach { copy.add(remap(it)) } }
        else -> element
    }

    private fun mapId(id: Int): JsonPrimitive = JsonPrimitive(ids.getOrPut(id) { NodeIds.next() })

    companion object {
        private val ID_KEYS = setOf("id", "parentId", "nextId", "rootId")

        /** Forgets the page's snapshot: the next events need a new full snapshot. */
        fun reset(parser: EmbeddedEventParser) {
            parser.hasFullSnapshot = false
            parser.ids.clear()
        }

        fun release(parser: EmbeddedEventParser) = reset(parser)
    }
}
