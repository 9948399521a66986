/*
 * Activity tracking: the initializer hooks the monitor to the app's lifecycle, the monitor keeps
 * the resumed Activity and tells its listeners when it changes.
 */
package enginebase

import android.app.Activity
import engagement.ActivityListener
import engagement.ActivityMonitor
import engagement.EngagementInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityMonitorTest {
    @Test
    fun theInitializerTracksTheResumedActivityAndTellsListeners() {
        // Each activity the listener hears about is appended in order, so the final check proves
        // both how many notifications came and their order.
        val changes = mutableListOf<Activity>()
        val listener = object : ActivityListener {
            override fun onActivityChanged(activity: Activity) {
                changes.add(activity)
            }
        }
        // ActivityMonitor is process-wide state; the listener is removed at the end so it does not
        // collect changes from later tests.
        ActivityMonitor.addListener(listener)
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        // first is already resumed by setup() before start is called, yet it must become current,
        // so start is expected to take the given activity directly.
        EngagementInitializer.start(first)
        assertSame(first, ActivityMonitor.currentActivity)

        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        // second resumes after start, so it becomes current through the lifecycle hook alone.
        assertSame(second, ActivityMonitor.currentActivity)
        assertEquals(listOf(first, second), changes)

        EngagementInitializer.stop(second)
        // After stop on the current activity, nothing is tracked.
        assertNull(ActivityMonitor.currentActivity)
        ActivityMonitor.removeListener(listener)
    }
}
