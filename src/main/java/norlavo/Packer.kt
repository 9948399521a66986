/*
 * Encodes an event for storage when InternalOptions.pack is set: the event's JSON, as the upload
 * body carries each stored entry as a string.
 */
package norlavo

import com.google.gson.Gson

internal class Packer {
    private val gson = Gson()

    fun pack(event: RrwebEvent): String = gson.toJson(event)
}
