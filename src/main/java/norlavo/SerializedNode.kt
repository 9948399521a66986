/*
 * Base node for Gson serialization, written out under the keys id and type.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal open class SerializedNode(
    @SerializedName("id") private val id: Int,
    @SerializedName("type") private val nodeType: Int,
) {
    fun getId() = id
}
