/*
 * Gson payload for one touch interaction, serialized with the names id, type, x and y.
 */
package norlavo

import com.google.gson.annotations.SerializedName

class PointerEventData(
    @SerializedName("id")
    private val pointerId: Int,
    @SerializedName("type")
    private val eventType: Int,
    @SerializedName("x")
    private val posX: Int,
    @SerializedName("y")
    private val posY: Int,
) {
    /**
     * Fixed per instance, so every payload reports a mouse-interaction source with a touch pointer
     * type.
     */
    @SerializedName("source")
    @Suppress("unused")
    private val sourceType = EventSource.MouseInteraction.value

    @SerializedName("pointerType")
    @Suppress("unused")
    private val pointerKind = PointerType.Touch.value

    companion object
}
