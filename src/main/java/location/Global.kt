/*
 * The link-event tracker both consent layers report to: one event per link tap or CCPA toggle
 * change, kept in order and written to the log.
 */
package location

import android.util.Log
import app.consent.settings.LinkType
import java.util.concurrent.CopyOnWriteArrayList

class LinkEventTracker {
    private val tracked = CopyOnWriteArrayList<LinkType>()

    val events: List<LinkType> get() = tracked.toList()

    fun track(event: LinkType) {
        tracked.add(event)
        Log.d("ConsentLinks", "link event $event")
    }
}

object Global {
    val tracker = LinkEventTracker()
}
