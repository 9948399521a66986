package norlavo

import com.google.gson.annotations.SerializedName

/**
 * Reference to a node and its parent node, serialized as "id" and "parentId".
 */
internal class NodeRef(
    /**
     * ID of the node.
     */
    @SerializedName("id")
    private val nodeId: Int,
    /**
     * ID of the parent node, or null.
     */
    @SerializedName("parentId")
    private val parentNodeId: Int?,
)
