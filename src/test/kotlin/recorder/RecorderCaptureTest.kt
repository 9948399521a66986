/*
 * The recorder's capture side as the start joins it: MainActivity is launched against the stand-in
 * server, its recorder records the screen, and each job is checked on the events as uploaded (full
 * snapshot then mutations, masking and blocking, taps, stop and shutdown, a new session).
 */
package recorder

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.MainActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecorderCaptureTest {
    private val harness = RecorderHarness(apiKey = "host-recorder-key")
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private val recorder get() = activity.sessionRecorder!!
    private val root get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout

    /** How many uploaded events there were once the screen was recorded; a test looks at what follows. */
    private var seen = 0

    @Before
    fun launch() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("server_url", harness.server.url)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        harness.recorder = recorder
        // The recorder hears of new windows through a spy that its window library installs once per
        // process on Android's window list, while Robolectric gives every test a new window list: from
        // the second test on the window is handed over as the spy would (a window already joined is
        // left as it is).
        recorder.attachToView(activity.window.decorView, activity.window)
        // The recorder's first capture ran before the window was laid out, and Robolectric lays it out
        // while that capture was still queued; a new frame has the screen recorded.
        root.requestLayout()
        seen = uploaded("the screen") { events -> events.any(::isFull) && events.flatMap(::nodesOf).any { it.view == TEXT_VIEW } }.size
    }

    @After
    fun tearDown() {
        recorder.shutdown()
        controller.pause().stop().destroy()
        harness.stop()
    }

    @Test
    fun screenIsUploadedAsFullSnapshotThenChangesAsMutations() {
        assertEquals(listOf(4, 2), harness.events().take(2).map { it["type"].asInt })
        assertTrue(harness.events().flatMap(::nodesOf).count { it.view == TEXT_VIEW } >= 3)

        root.addView(marked(TextView(activity)))
        val added = uploaded("the mutation") { events -> events.drop(seen).flatMap(::addsOf).any(::isMarked) }
            .drop(seen).flatMap(::addsOf).single(::isMarked)
        assertEquals(TEXT_VIEW, added.view)
    }

    @Test
    fun textIsMaskedAtTheDefaultLevelAndShownWhereUnmasked() {
        for (tag in listOf(null, "amp-mask", "amp-unmask")) {
            root.addView(EditText(activity).apply {
                setText("secret 1234")
                isCursorVisible = false
                setTag(com.amplitude.android.norlavo.R.id.amplitude_session_replay_privacy, tag)
            })
        }
        fun edits(events: List<JsonObject>) = events.drop(seen).flatMap(::addsOf).filter { it.view == "android.widget.EditText" }
        val images = edits(uploaded("the three fields") { edits(it).size == 3 }).map { it["attributes"].asJsonObject["class"].asString }
        val (default, masked, unmasked) = images
        assertEquals(masked, default)
        assertNotEquals(unmasked, default)
    }

    @Test
    fun blockedViewIsAPlaceholder() {
        root.addView(marked(TextView(activity)).apply { tag = "amp-block" })
        val added = uploaded("the blocked view") { events -> events.drop(seen).flatMap(::addsOf).any(::isMarked) }
            .drop(seen).flatMap(::addsOf).single(::isMarked)
        val attributes = added["attributes"].asJsonObject
        assertEquals("rr-block", attributes["class"].asString)
        assertEquals("${MARK_WIDTH}px", attributes["rr_width"].asString)
        assertTrue(attributes["style"].asString.contains("background-color:#c0c0c0;"))
        assertEquals(0, added["childNodes"].asJsonArray.size())
    }

    @Test
    fun tapIsRecorded() {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + action * 50, action, 40f, 120f, 0))
        }
        val touches = uploaded("the tap") { events -> events.count(::isTouch) == 2 }.filter(::isTouch).map { it["data"].asJsonObject }
        assertEquals(listOf(7, 9), touches.map { it["type"].asInt })
        assertEquals(listOf(40, 120), listOf(touches[0]["x"].asInt, touches[0]["y"].asInt))
    }

    @Test
    fun stopEndsUploads() {
        recorder.stop()
        assertNothingRecordedAfterTheEnd()
    }

    @Test
    fun shutdownEndsUploads() {
        recorder.shutdown()
        assertNothingRecordedAfterTheEnd()
    }

    @Test
    fun newSessionIdGivesNewFullSnapshot() {
        val first = recorder.getSessionId()
        recorder.setSessionId(first + 1)
        uploaded("the new session's full snapshot") { sessionEvents(first + 1).any(::isFull) }
        assertTrue(sessionEvents(first + 1).first(::isFull).let(::nodesOf).any { it.view == TEXT_VIEW })
        assertEquals(1, sessionEvents(first).count(::isFull))
    }

    /** After the recorder ends, a view added to the screen is neither recorded nor uploaded. */
    private fun assertNothingRecordedAfterTheEnd() {
        harness.settle(300)
        root.addView(marked(TextView(activity)))
        harness.settle(1000)
        recorder.flush()
        harness.settle(1500)
        assertTrue(harness.events().flatMap(::addsOf).none(::isMarked))
    }

    /** Runs the app, asking the recorder to upload now and then, until the uploaded events hold [done]. */
    private fun uploaded(what: String, done: (List<JsonObject>) -> Boolean): List<JsonObject> {
        var steps = 0
        harness.waitFor(what, seconds = 60) {
            if (++steps % 25 == 0) recorder.flush()
            done(harness.events())
        }
        return harness.events()
    }

    private fun sessionEvents(session: Long): List<JsonObject> =
        harness.uploads().filter { it.query!!.contains("session_id=$session&") }.flatMap { harness.eventsOf(it) }

    private fun isFull(event: JsonObject) = event["type"].asInt == 2

    private fun isTouch(event: JsonObject) = event["type"].asInt == 3 && event["data"].asJsonObject["source"].asInt == 2

    /** A view of a size nothing else on the screen has, to be found among the added nodes. */
    private fun <T : View> marked(view: T): T = view.apply { layoutParams = LinearLayout.LayoutParams(MARK_WIDTH, 45) }

    private fun isMarked(node: JsonObject) = node["attributes"].asJsonObject["style"]?.asString.orEmpty().contains("width:${MARK_WIDTH}px;")

    /** The nodes a mutation event adds (the image CSS texts aside). */
    private fun addsOf(event: JsonObject): List<JsonObject> =
        if (event["type"].asInt != 3 || event["data"].asJsonObject["source"].asInt != 0) emptyList()
        else event["data"].asJsonObject["adds"].asJsonArray.map { it.asJsonObject["node"].asJsonObject }.filter { it.has("attributes") }

    /** Every node of a full snapshot or added by a mutation. */
    private fun nodesOf(event: JsonObject): List<JsonObject> =
        if (isFull(event)) tree(event["data"].asJsonObject["node"].asJsonObject) else addsOf(event)

    private fun tree(node: JsonObject): List<JsonObject> =
        listOf(node) + (node["childNodes"]?.asJsonArray?.flatMap { tree(it.asJsonObject) } ?: emptyList())

    private val JsonObject.view: String? get() = this["attributes"]?.asJsonObject?.get("data-view")?.asString

    companion object {
        private const val TEXT_VIEW = "android.widget.TextView"
        private const val MARK_WIDTH = 123
    }
}
