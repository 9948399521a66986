/*
 * Serializable text node whose Gson fields are textContent and isStyle, with its node type fixed
 * to NodeType.Text.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class TextNode(
    @SerializedName("textContent")
    private var textContent: String,
    id: Int,
) : SerializedNode(id, NodeType.Text.value) {
    @SerializedName("isStyle")
    private var isStyle: Boolean? = true
}
