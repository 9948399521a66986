package norlavo

import com.google.gson.annotations.SerializedName

/**
 * Mutation event data listing added, removed and changed nodes, each empty unless supplied.
 */
internal class MutationData(
    @SerializedName("adds")
    val addedNodes: List<AddedNode> = emptyList(),
    @SerializedName("removes")
    val removedNodes: List<NodeRef> = emptyList(),
    @SerializedName("attributes")
    val attributeChanges: List<IdentifiedPayload> = emptyList(),
) {
    /**
     * Always marks the source as mutation; texts is always an empty list and isAttachIframe always
     * null.
     */
    @SerializedName("source")
    val source = EventSource.Mutation.value

    @SerializedName("texts")
    val texts = emptyList<Any>()

    @SerializedName("isAttachIframe")
    val attachIframe: Boolean? = null
}
