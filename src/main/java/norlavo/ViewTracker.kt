/*
 * Holds view tracking state: the tracked and pending views, the listeners registered for each
 * view, screen size, last timestamp and root snapshot.
 */
package norlavo

import android.graphics.Point
import android.view.View
import curtains.touchEventInterceptors

internal class ViewTracker {
    @Volatile
    var isRunning: Boolean = false
    val trackedViews = ArrayList<View>()

    val viewInfo = HashMap<View, WindowListenerHolder>()

    var lastTimestamp: Long? = null

    var screenSize: Point? = null

    var pendingViews = ArrayList<View>()

    var rootSnapshot: NodeSnapshot? = null

    var hasFullSnapshot: Boolean = false

    var pointerEvents = ArrayList<PointerEvent>()

    var recordTimeMillis: Long? = null

    fun untrackView(view: View) {
        trackedViews.remove(view)
        // A view without a holder is only dropped from the list. Otherwise its draw, layout and
        // touch listeners are removed before the holder itself is removed.
        viewInfo[view]?.let { holder ->
            view.viewTreeObserver.removeOnPreDrawListener(holder.drawListener)
            view.viewTreeObserver.removeOnGlobalLayoutListener(holder.layoutListener)
            holder.window.touchEventInterceptors.remove(holder.touchListener)
            viewInfo.remove(view)
        }
    }
}
