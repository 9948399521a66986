/*
 * An rrweb element node of type NodeType.Element whose tag name, attributes and children are
 * written under fixed JSON keys through Gson annotations.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class ElementNode(
    idOfNode: Int,
    @SerializedName("tagName") private var tagName: String,
    @SerializedName("attributes") private var attributes: Map<String, Any> = emptyMap(),
    @SerializedName("childNodes") private val childNodes: List<SerializedNode>,
) : SerializedNode(
        id = idOfNode,
        nodeType = NodeType.Element.value,
    ) {
    /**
     * These flags default to null, and Gson leaves null fields out of its output unless
     * serializeNulls is enabled.
     */
    @SerializedName("isSVG") private var isSVG: Boolean? = null

    @SerializedName("needBlock") private var needBlock: Boolean? = null

    @SerializedName("isCustom") private var isCustom: Boolean? = null

    companion object {
        private var nextId: Int = 0

        private var depthLimit: Int = 2

        /**
         * Read-only accessors for the shared private counters; nothing shown here changes nextId
         * or depthLimit.
         */
        internal val sequenceId get() = nextId

        internal val DepthLimit get() = depthLimit

        /** Ids of the synthetic root (sr_root) and of the body around it; captured ids start at 10. */
        internal const val rootId = 3
        internal const val bodyId = 2
    }
}
