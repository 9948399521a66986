/*
 * Turns a tap position into a string identifier and passes it to onTap. On the current activity's
 * UI thread it finds the deepest view under the point and uses its String tag; if there is none,
 * it asks the TargetRegistry for a selector at that point, but only when the registry is enabled.
 */
package app.tap

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import engagement.ActivityMonitor
import app.pointer.TargetRegistry

class TapTargetFinder {
    var onTap: ((String) -> Unit)? = null

    private fun findTappedView(view: View, x: Int, y: Int): View? {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        if (!rect.contains(x, y)) return null
        if (view is ViewGroup) {
            // Children are tried last to first, so where views overlap, the one drawn on top wins.
            for (i in view.childCount - 1 downTo 0) {
                findTappedView(view.getChildAt(i), x, y)?.let { return it }
            }
        }
        return view
    }

    fun handleTap(tapData: TapData) {
        val activity = ActivityMonitor.currentActivity ?: return
        activity.runOnUiThread {
            val x = tapData.x.toInt()
            val y = tapData.y.toInt()
            val rootView = activity.window.decorView.rootView
            val tappedView = findTappedView(rootView, x, y)
            val tag = tappedView?.tag as? String
            if (tag != null) {
                onTap?.invoke(tag)
                return@runOnUiThread
            }
            val registry = TargetRegistry
            if (registry.enabled) {
                registry.findSelector(x, y)?.let { onTap?.invoke(it) }
            }
        }
    }

    fun clearOnTap() {
        onTap = null
    }
}
