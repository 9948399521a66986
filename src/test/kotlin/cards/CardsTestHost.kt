/*
 * Host for the card, pin and tooltip tests: the stand-in server answers the script bundle's nudge
 * request with the nudges of the test, the SDK is built and booted against it (its script side is
 * the stand-in bundle), and the test activity is the foreground activity. show() asks the script
 * side to show a nudge, which then calls renderNudge as it does in the app.
 */
package cards

import android.app.Activity
import android.os.Looper
import engagement.ActivityMonitor
import engagement.AmplitudeEngagementImpl
import engagement.AmplitudeInitOptions
import engagement.BootOptions
import engagement.DevelopmentPlatform
import engagement.EngagementSdk
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

internal class CardsTestHost(activity: Activity, vararg nudges: String) {
    val server: StubServer =
        StubServer().handle("/engine/v1/nudges") {
            StubServer.Response(200, """{"testUser":false,"nudges":${nudges.joinToString(",", "[", "]")}}""")
        }.start()
    val engagement: EngagementSdk

    init {
        val application = RuntimeEnvironment.getApplication()
        ActivityMonitor.register(application)
        ActivityMonitor.onActivityResumed(activity)
        engagement = AmplitudeEngagementImpl(application, "cards-test-key", AmplitudeInitOptions(serverUrl = server.url), DevelopmentPlatform.android)
        engagement.boot(BootOptions(userId = "cards-user"))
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

        /** The texts of the visible TextViews in the activity's window (markdown is drawn by them). */
        fun viewTexts(activity: Activity): List<String> {
            val texts = mutableListOf<String>()
            fun walk(view: android.view.View) {
                if (!view.isShown) return
                if (view is android.widget.TextView) texts.add(view.text.toString())
                if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            return texts
        }

        fun nudge(variantId: Int, flagKey: String, vararg steps: String) =
            """{"title":"$flagKey","variantId":$variantId,"flagKey":"$flagKey","variant":"on","type":"tour",
               "showStepCounter":false,"isDismissible":true,"isSnoozable":false,"snoozeLabel":"",
               "steps":[${steps.joinToString(",")}]}"""

        /** A step with one text and one button whose action type is [action]. */
        fun step(id: Int, formFactor: String, text: String, button: String, action: String = "dismiss") =
            """{"id":$id,"title":"","formFactor":$formFactor,"content":[
               {"type":"markdown","meta":{"value":"$text"}},
               {"type":"button","meta":{"label":"$button","buttonType":"primary","action":{"type":"$action"}}}]}"""
    }
}
