/*
 * Document node for Gson serialization, with the Document type, its child nodes and a compatMode
 * that starts as BackCompat.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class DocumentNode(
    id: Int,
    @SerializedName("childNodes") private val childNodes: List<SerializedNode>,
) : SerializedNode(id, NodeType.Document.value) {
    @SerializedName("compatMode")
    private var compatMode = "BackCompat"
}
