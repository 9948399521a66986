/*
 * Payload holding an id and an attribute map, serialized by Gson under the keys "id" and
 * "attributes".
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class IdentifiedPayload(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("attributes")
    private val attributes: Map<String, Any?>,
)
