/*
 * Touch: the window callback wrapper reports every finger lift, so four quick taps on the window
 * reach the multi-tap detector, and each event still goes on to the wrapped callback.
 */
package enginebase

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Window
import app.tap.MultiTapDetector
import app.tap.TouchInterceptingCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TouchInterceptingCallbackTest {
    @Test
    fun fourQuickTapsOnTheWindowReportAMultiTap() {
        // The real activity supplies a full Window.Callback, which the test callback below
        // delegates to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val delivered = mutableListOf<Int>()
        // Only dispatchTouchEvent is overridden: it records each action it gets and reports the
        // event as consumed. Every other callback method goes to the activity.
        val appCallback = object : Window.Callback by activity {
            override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
                delivered.add(event!!.action)
                return true
            }
        }
        val multiTaps = mutableListOf<Int>()
        val detector = MultiTapDetector().apply { onMultiTap = { multiTaps.add(it) } }
        // The wrapper receives the app's callback to pass events on to, and a tap listener, here
        // the detector's onTap.
        val callback = TouchInterceptingCallback(appCallback, detector::onTap)
        // Four taps, each a DOWN followed by an UP. The x coordinate moves by one pixel per tap
        // (120, 121, 122, 123) so the taps stay close together, and all times come from
        // uptimeMillis within this short loop.
        repeat(4) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val now = SystemClock.uptimeMillis()
                // The arguments of obtain are downTime, eventTime, action, x, y and metaState.
                callback.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 120f + it, 300f, 0))
            }
        }
        // Exactly one multi-tap report is expected, with a count of 4.
        assertEquals(listOf(4), multiTaps)
        // All 8 events, both DOWN and UP, must still reach the wrapped callback.
        assertEquals(8, delivered.size)
    }
}
