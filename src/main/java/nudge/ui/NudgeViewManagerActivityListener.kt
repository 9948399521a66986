/*
 * On each activity change, the nudge view is unmounted, the manager is pointed at the new activity
 * through a weak reference, and the nudge is shown again.
 */
package nudge.ui

import android.app.Activity
import engagement.ActivityListener
import engagement.EngagementSdk
import java.lang.ref.WeakReference

internal class NudgeViewManagerActivityListener(private val manager: NudgeViewManager) : ActivityListener {
    override fun onActivityChanged(activity: Activity) {
        EngagementSdk.logger.debug { "NudgeViewManager#onActivityChanged() $activity" }
        manager.unmount()
        manager.setActivityRef(WeakReference(activity))
        manager.show()
    }
}
