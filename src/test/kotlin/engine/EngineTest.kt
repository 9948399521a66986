/*
 * The engagement SDK run from the program's start: MainActivity creates it through the factory
 * with the stand-in server's address, boots a user, sets a router and a named callback and
 * forwards the app's start event. Each test drives one job of the public API and checks what the
 * script bundle made the native side do (nudge views, router, callback, theme).
 */
package engine

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.MainActivity
import app.theme.css.Theme
import app.theme.css.ThemeMode
import engagement.EngagementSdk
import engagement.NoOpEngagementSdk
import engagement.types.ActionSequence
import engagement.types.ButtonMeta
import engagement.types.CallbackAction
import engagement.types.CompleteAction
import events.EngagementEvent
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class EngineTest {
    private val server = StubServer().start()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    /** The debug overlay's pulse never stops: a paused choreographer lets the looper go idle between frames. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /** The SDK outlives the test in the process's activity monitor: shut down, its nudges don't follow the next test's activity. */
    @After
    fun stop() {
        if (::activity.isInitialized) (activity.engagement as? EngagementSdk)?.let { sdk -> sdk.shutdown(); waitUntil { sdk.shown().isEmpty() } }
        server.stop()
    }

    private fun start(): EngagementSdk {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("server_url", server.url)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        val sdk = activity.engagement as EngagementSdk
        waitUntil { sdk.list().size == 5 }
        return sdk
    }

    /** Runs the main looper while the script thread and the server answer, until [done] holds. */
    private fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun EngagementSdk.shown(): Set<Int> = getNudgeViewManagers().keys.toSet()

    private fun status(): String = activity.findViewById<TextView>(app.R.id.engagement_status)!!.text.toString()

    @Test
    fun bootListsTheServersNudges() {
        val sdk = start()
        assertEquals(listOf(101, 102, 103, 104, 105), sdk.list().map { it.variantId })
        assertEquals("Welcome tour", sdk.list().first().title)
        assertTrue(server.received("/engine/v1/nudges").first().text.contains("host-user-1")) // the card slot attaching may refresh them
    }

    @Test
    fun forwardedEventShowsTheNudgeItsTriggerNames() {
        val sdk = start()
        waitUntil { 101 in sdk.shown() } // the start forwards "Welcome Opened"
        sdk.forwardEvent(EngagementEvent().apply { eventType = "Shop Opened" })
        waitUntil { 102 in sdk.shown() }
        sdk.forwardEvent(EngagementEvent().apply { eventType = "Nothing Matches" })
        waitUntil { sdk.shown() == setOf(101, 102) }
    }

    @Test
    fun showKeyAtStepZero() {
        val sdk = start()
        sdk.show("order-survey", 0)
        waitUntil { 103 in sdk.shown() }
        assertEquals(0, sdk.getNudgeViewManagers()[103]!!.index)
    }

    @Test
    fun previewLinkPreviewsTheNudge() {
        val sdk = start()
        assertFalse(sdk.handlePreviewLinkIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://gs/preview/104"))))
        assertTrue(sdk.handlePreviewLinkIntent(Intent(Intent.ACTION_VIEW, Uri.parse("amp-host://gs/preview/104"))))
        waitUntil { 104 in sdk.shown() }
    }

    @Test
    fun closeAllResetDisableEnableShutdown() {
        val sdk = start()
        waitUntil { 101 in sdk.shown() }
        sdk.closeAll()
        waitUntil { sdk.shown().isEmpty() }

        sdk.reset("welcome-tour", 1)
        waitUntil { sdk.list().first().lifeCycleState?.currentStep == 1 }

        sdk.disable()
        sdk.forwardEvent(EngagementEvent().apply { eventType = "Shop Opened" })
        sdk.show("sale-banner", 0)
        waitUntil { sdk.list().size == 5 } // the script thread has run both calls
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(sdk.shown().isEmpty())
        sdk.enable()
        sdk.forwardEvent(EngagementEvent().apply { eventType = "Shop Opened" })
        waitUntil { 102 in sdk.shown() }

        sdk.shutdown()
        waitUntil { sdk.shown().isEmpty() && sdk.list().isEmpty() }
    }

    @Test
    fun routerButtonTapReachesTheRouterWithItsBareRoute() {
        ShadowChoreographer.setPaused(false) // the tour is drawn and touched: frames run
        val sdk = start()
        waitUntil { 101 in sdk.shown() } // the start's tour, whose "Open settings" links to the route "settings"
        tap("Open settings")
        waitUntil { status() == "Route: settings" }
        assertEquals(0, sdk.getNudgeViewManagers()[101]!!.index) // a link alone neither advances nor closes the tour
    }

    @Test
    fun recreatedMainActivityShowsTheTourOnceFromTheSameSdk() {
        ShadowChoreographer.setPaused(false) // the tour is drawn and touched: frames run
        val sdk = start()
        waitUntil { 101 in sdk.shown() && tourCopies() == 1 }
        activity = controller.recreate().get()
        assertSame(sdk, activity.engagement)
        waitUntil { tourCopies() == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // no second start event comes after
        assertEquals(1, tourCopies())
        sdk.closeAll()
        waitUntil { tourCopies() == 0 && sdk.shown().isEmpty() }
    }

    /** How many copies of the start's tour modal MainActivity's screen holds. */
    private fun tourCopies(): Int = nodesWithText("Open settings").size

    /** The Compose nodes on MainActivity's screen that show [text], each with the view that holds it. */
    private fun nodesWithText(text: String): List<Pair<View, SemanticsNode>> {
        val found = mutableListOf<Pair<View, SemanticsNode>>()
        fun semantics(root: ViewRootForTest, node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) found.add(root.view to node)
            node.children.forEach { semantics(root, it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) semantics(view, view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    /** Touches the middle of the one node that shows [text] and lifts, as a finger taps. */
    private fun tap(text: String) {
        val (view, node) = nodesWithText(text).single()
        val center = node.boundsInRoot.center
        val downTime = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, center.x, center.y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun callbackActionRunsTheNamedCallback() {
        val sdk = start()
        sdk.show("welcome-tour", 1)
        waitUntil { sdk.getNudgeViewManagers()[101]?.index == 1 }
        val done = ActionSequence(CompleteAction(), listOf(CallbackAction("onTourDone")))
        sdk.executeNudgeAction(101, null, ButtonMeta(label = "Done", action = done))
        waitUntil { status() == "Tour finished" && 101 !in sdk.shown() }
    }

    @Test
    fun darkThemeModeDarkensTheNextNudge() {
        val sdk = start()
        sdk.setThemeMode(ThemeMode.DARK)
        sdk.show("sale-banner", 0)
        waitUntil { 102 in sdk.shown() }
        val theme = sdk.getNudgeViewManagers()[102]!!.config!!
        assertEquals(Theme.darkTheme.backgroundPrimaryColor, theme.backgroundPrimaryColor)
    }

    @Test
    fun noOpSdkWhenTheServerAsksForANewerVersion() {
        server.handle("/sdk/v1/init_config") { StubServer.Response(200, """{"minimumSDKVersion":"9.0.0"}""") }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("server_url", server.url)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(activity.engagement is NoOpEngagementSdk)
        assertTrue(server.received("/engine/v1/nudges").isEmpty())
    }
}
