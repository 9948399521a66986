/*
 * Host for the nudge screen tests: the stand-in server answers the script bundle's nudge request
 * with the nudges of the test, the SDK is built and booted against it (its script side is the
 * stand-in bundle), and the activity of the compose test rule is the foreground activity. show()
 * asks the script side to show a nudge, which then calls renderNudge as it does in the app.
 */
package nudge

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import engagement.ActivityMonitor
import engagement.AmplitudeEngagementImpl
import engagement.AmplitudeInitOptions
import engagement.BootOptions
import engagement.DevelopmentPlatform
import engagement.EngagementSdk
import events.EngagementEvent
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

internal class NudgeTestHost(activity: Activity, nudgesJson: String) {
    val events = CopyOnWriteArrayList<EngagementEvent>()
    val server: StubServer =
        StubServer().handle("/engine/v1/nudges") { StubServer.Response(200, """{"testUser":false,"nudges":$nudgesJson}""") }.start()
    val engagement: EngagementSdk

    init {
        val application = RuntimeEnvironment.getApplication()
        ActivityMonitor.register(application)
        ActivityMonitor.onActivityResumed(activity)
        engagement = AmplitudeEngagementImpl(application, "nudge-test-key", AmplitudeInitOptions(serverUrl = server.url), DevelopmentPlatform.android)
        engagement.boot(BootOptions(userId = "nudge-user", integrations = arrayOf<(EngagementEvent) -> Unit>({ events.add(it) })))
        settleUntil { server.received("/engine/v1/nudges").isNotEmpty() }
        settle()
    }

    /** Asks the script side to show step [stepIndex] of the nudge [flagKey]. */
    fun show(flagKey: String, stepIndex: Int = 0) {
        engagement.show(flagKey, stepIndex)
        settle()
    }

    fun stop() {
        engagement.shutdown()
        server.stop()
    }

    companion object {
        /** Runs the main looper while the script thread and the server make progress. */
        fun settle(millis: Long = 1500) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }

        fun settleUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (!condition() && System.currentTimeMillis() < end) settle(100)
        }

        /** The texts of the TextViews in the activity's window (markdown texts are drawn by them). */
        fun viewTexts(activity: Activity): List<String> {
            val texts = mutableListOf<String>()
            fun walk(view: View) {
                if (view.visibility != View.VISIBLE) return
                if (view is TextView) texts.add(view.text.toString())
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            return texts
        }
    }
}

/** A test's nudge host on the compose rule's activity: [start] builds it, and it stops after the test. */
internal class NudgeHostRule(private val activity: () -> Activity) : ExternalResource() {
    private var host: NudgeTestHost? = null

    fun start(vararg nudges: String): NudgeTestHost =
        NudgeTestHost(activity(), nudges.joinToString(",", "[", "]")).also { host = it }

    override fun after() {
        host?.stop()
    }
}
