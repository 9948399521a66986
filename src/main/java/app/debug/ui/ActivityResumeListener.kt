/*
 * While the overlay is visible, moves it onto each resumed activity. On the UI thread it rebuilds
 * the view if the activity changed, then adds the view to that activity's decor.
 */
package app.debug.ui

import android.app.Activity
import engagement.ActivityListener

internal class ActivityResumeListener(private val controller: DebugOverlayController) : ActivityListener {
    override fun onActivityChanged(activity: Activity) {
        if (!controller.visible) return
        activity.runOnUiThread {
            controller.attachToActivity(activity)
            controller.composeView?.let { controller.attachToDecor(activity, it) }
        }
    }
}
