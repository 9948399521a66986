/*
 * Holds view tracking state: the tracked and pending views, the listeners registered for each
 * view, screen size, last timestamp and root snapshot.
 */
package norlavo

import android.graphics.Point
import android.view.View

internal class ViewTracker {
    @Volatile
    var isRunning: Boolean = false
    val trackedViews = ArrayList<View>()

    val viewInfo = HashMap<View, WindowListenerHolder>()

    var lastTimestamp: Long? = null

    var screenSize: Point? = null

    var pendingViews = ArrayList<View>()

    var rootSnapshot: NodeSnapshot? = null

    fun untrackView(view: View) {
        trackedViews.remove(view)
        // A view without a holder is only dropped from the list. Otherwise its draw, layout and
        // touch listeners are removed before the holder itself is removed.
        viewInfo[view]?.let { holder ->
            view.viewTreeObserver.removeOnPreDrawListener(holder.drawListener)
            view.viewTreeObserver.removeOnGlobalLayoutListener(holder.layoutListener)
            rf.g_2.b(holder.window).remove(holder.touchListener)
            viewInfo.remove(view)
        }
    }
}
