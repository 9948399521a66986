/*
 * Gson payload carrying touch move pointer positions, with source fixed to the TouchMove code.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class TouchMovePayload(
    @SerializedName("positions")
    private val positions : ArrayList<PointerEvent>
) {
    @SerializedName("source")
    private val source : Int = EventSource.TouchMove.code()
}
