/*
 * The debug overlay on a running activity: four quick taps open it, it can be dragged but stays in
 * the window, the script side's show/hide toolbar calls show and hide it, disabling the SDK hides
 * it, it moves onto the activity that takes over, and pin repositioning runs every five seconds.
 */
package debug

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import app.MainActivity
import app.debug.ui.PinRepositionToggleAction
import app.bridge.HideDebugToolbarHandler
import app.bridge.ShowDebugToolbarHandler
import engagement.ActivityMonitor
import engagement.AmplitudeInitOptions
import engagement.DevelopmentPlatform
import engagement.EngagementInitializer
import engagement.EngagementSdk
import java.time.Duration
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugOverlayTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Runs the main looper for [ms] of its clock, task by task. idle() never ends while the overlay
     * is shown: each frame of the button's pulse asks for the next vsync, which moves the clock on.
     */
    private fun runFor(ms: Long = 500) {
        val end = SystemClock.uptimeMillis() + ms
        while (looper.nextScheduledTaskTime.let { it != Duration.ZERO && it.toMillis() <= end }) looper.runOneTask()
    }

    /**
     * Hides the overlay and stops following activities, so a showDebugToolbar still on its way from
     * the script thread finds no activity and no controller stays visible into the next test; then
     * runs the looper dry.
     */
    private fun closeOverlay(sdk: EngagementSdk, activity: Activity) {
        sdk.debugSessionStore.hide()
        EngagementInitializer.stop(activity)
        looper.idle()
    }

    /** After the activity is destroyed its recomposer shuts down through the looper: let it finish. */
    @After
    fun finishShutdown() = looper.idle()

    /** The overlay is the ComposeView the controller adds to the decor, raised to elevation 100. */
    private fun overlayOf(activity: Activity): ComposeView? {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }
            .filterIsInstance<ComposeView>().firstOrNull { it.elevation == 100f }
    }

    private fun touch(target: (MotionEvent) -> Unit, action: Int, x: Float, y: Float, downTime: Long) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        target(event)
        event.recycle()
    }

    /** A ComponentActivity with its content set, so the overlay's composition follows its lifecycle. */
    private fun startSdk(activity: ComponentActivity): EngagementSdk {
        activity.setContentView(FrameLayout(activity))
        EngagementInitializer.start(activity)
        return object : EngagementSdk(activity, "test-key", AmplitudeInitOptions(), DevelopmentPlatform.android) {}
    }

    @Test
    fun fourQuickTapsOpenTheOverlay() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The SDK wraps the window's callback a second after the activity resumes.
            looper.idleFor(Duration.ofMillis(1500))
            assertNull(overlayOf(activity))
            repeat(4) {
                val downTime = SystemClock.uptimeMillis()
                touch({ activity.window.callback.dispatchTouchEvent(it) }, MotionEvent.ACTION_DOWN, 200f, 300f, downTime)
                touch({ activity.window.callback.dispatchTouchEvent(it) }, MotionEvent.ACTION_UP, 200f, 300f, downTime)
                SystemClock.sleep(100)
            }
            runFor()
            assertNotNull(overlayOf(activity))
            closeOverlay(activity.engagement as EngagementSdk, activity)
        }
    }

    @Test
    fun dragMovesTheOverlayAndKeepsItInTheWindow() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val sdk = startSdk(activity)
            sdk.debugSessionStore.show()
            runFor()
            val overlay = overlayOf(activity)!!
            val decor = activity.window.decorView as ViewGroup
            val startX = overlay.x
            val downTime = SystemClock.uptimeMillis()
            val drag = { action: Int, x: Float, y: Float ->
                touch({ overlay.dispatchTouchEvent(it) }, action, x, y, downTime)
                runFor(50)
            }
            drag(MotionEvent.ACTION_DOWN, 20f, 20f)
            drag(MotionEvent.ACTION_MOVE, 0f, 20f)
            drag(MotionEvent.ACTION_MOVE, -60f, 20f)
            assertTrue(overlay.x < startX)
            drag(MotionEvent.ACTION_MOVE, 5000f, 5000f)
            drag(MotionEvent.ACTION_UP, 5000f, 5000f)
            assertEquals((decor.width - overlay.width).toFloat(), overlay.x)
            assertEquals((decor.height - overlay.height).toFloat(), overlay.y)
            closeOverlay(sdk, activity)
        }
    }

    @Test
    fun scriptSideShowAndHideToolbarCallsShowAndHideTheOverlay() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val sdk = startSdk(activity)
            ShowDebugToolbarHandler(sdk).handle("1", JsonObject(emptyMap())) {}
            runFor()
            assertNotNull(overlayOf(activity))
            HideDebugToolbarHandler(sdk).handle("2", JsonObject(emptyMap())) {}
            runFor()
            assertNull(overlayOf(activity))
            closeOverlay(sdk, activity)
        }
    }

    @Test
    fun disablingTheSdkHidesTheOverlay() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val sdk = startSdk(activity)
            // Opened on the controller: a debug session would also show it from the script thread, at a time of its own.
            sdk.debugSessionStore.show()
            runFor()
            assertNotNull(overlayOf(activity))
            sdk.disable()
            runFor()
            assertNull(overlayOf(activity))
            closeOverlay(sdk, activity)
        }
    }

    @Test
    fun theOverlayFollowsTheResumedActivity() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { first ->
            Robolectric.buildActivity(ComponentActivity::class.java).setup().use { second ->
                val sdk = startSdk(first.get())
                sdk.debugSessionStore.show()
                runFor()
                // What the activity lifecycle callbacks report when the second activity resumes.
                ActivityMonitor.onActivityResumed(second.get())
                runFor()
                assertNull(overlayOf(first.get()))
                assertNotNull(overlayOf(second.get()))
                closeOverlay(sdk, second.get())
            }
        }
    }

    @Test
    fun pinRepositioningIsSavedAndRepositionsEveryFiveSeconds() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            EngagementInitializer.start(activity)
            var repositions = 0
            val sdk = object : EngagementSdk(activity, "test-key", AmplitudeInitOptions(), DevelopmentPlatform.android) {
                override fun refreshAllViews() { repositions++ }
            }
            val overlay = sdk.debugSessionStore
            PinRepositionToggleAction(overlay, overlay, mutableStateOf(false))(true)
            assertTrue(sdk.getDeviceInfo().getBoolean("debug_pinReposition"))
            looper.idleFor(Duration.ofMillis(10_500))
            assertEquals(2, repositions)
            PinRepositionToggleAction(overlay, overlay, mutableStateOf(true))(false)
            looper.idleFor(Duration.ofSeconds(10))
            assertEquals(2, repositions)
            EngagementInitializer.stop(activity)
        }
    }
}
