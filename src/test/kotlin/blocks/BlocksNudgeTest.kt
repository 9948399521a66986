/*
 * The content blocks in a nudge the script side shows (renderNudge, a modal): a markdown link tap
 * reaches the script side; typewriter text reveals over time and its buttons are enabled only
 * after; a link button reaches the router, a next button and a link with a blank value move the
 * step, and a close button closes; a video block shows its player for a YouTube link and for a file.
 */
package blocks

import nudge.NudgeHostRule
import nudge.NudgeTestHost
import android.app.Activity
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A fixed 480×800 dp screen gives every test the same layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp")
class BlocksNudgeTest {
    /**
     * Supplies the activity that the nudges are shown in.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The rule gets a lambda, so it reads the activity only when it needs it.
     */
    @get:Rule
    internal val hosts = NudgeHostRule { rule.activity }

    /**
     * Each argument is one nudge's JSON, built by the helpers below.
     */
    private fun start(vararg nudges: String): NudgeTestHost = hosts.start(*nudges)

    @Test
    fun markdownLinkTapReachesTheScriptSide() {
        // The markdown link syntax should render as the plain text "Read the guide" with a URL
        // span.
        val host = start(nudge(1, "link-text", step(11, modal, text("Read [the guide](https://example.test/guide)"), button("Ok", "dismiss"))))
        host.show("link-text")

        // Found by its rendered text, which no longer contains the brackets or the URL.
        val view = views<TextView>(rule.activity).first { it.text.toString() == "Read the guide" }
        (view.text as Spanned).let { it.getSpans(0, it.length, URLSpan::class.java).single() }.onClick(view)
        // The event is waited for, not asserted at once.
        NudgeTestHost.settleUntil { host.events.any { it.eventType == "Nudge Link Tapped" } }

        // single also checks that the tap was reported exactly once.
        val tap = host.events.single { it.eventType == "Nudge Link Tapped" }
        assertEquals("https://example.test/guide", tap.eventProperties?.get("url"))
    }

    @Test
    fun typewriterTextRevealsOverTimeAndButtonsComeAfter() {
        // The step's form factor carries textAnimation typewriter in addition to the modal type.
        val host = start(nudge(2, "typed", step(21, """{"type":"modal","textAnimation":"typewriter"}""", text("Typed slowly"), button("Ok", "dismiss"))))
        // The Compose clock is stepped by hand: one that advances while a node is looked up would
        // run the whole reveal before the first check.
        rule.mainClock.autoAdvance = false
        host.show("typed")
        // Three frames of about 16 ms each leave the reveal unfinished.
        repeat(3) { rule.mainClock.advanceTimeByFrame() }

        val early = NudgeTestHost.viewTexts(rule.activity)
        // The screen's texts are the failure message, so a failure shows what was visible.
        assertFalse(early.toString(), early.contains("Typed slowly"))
        rule.onNodeWithText("Ok").assertIsNotEnabled()
        // Three seconds of clock time finish the reveal and enable the button.
        rule.mainClock.advanceTimeBy(3000)
        assertTrue(NudgeTestHost.viewTexts(rule.activity).contains("Typed slowly"))
        rule.onNodeWithText("Ok").assertIsEnabled()
    }

    @Test
    fun eachButtonKindDoesItsAction() {
        // Collects every value the router receives.
        val routed = mutableListOf<String>()
        val host = start(
            nudge(
                3, "buttons",
                step(31, modal, text("First step"), button("Route", """link","value":"app://settings","operation":"router"""), button("Next", "step_forward")),
                step(32, modal, text("Second step"), button("Blank link", """link","value":" ","operation":"router""")),
                step(33, modal, text("Third step"), button("Close", "dismiss")),
            ),
        )
        // Set before the nudge is shown, so the first click already reaches it.
        host.engagement.setRouter { routed.add(it) }
        host.show("buttons")

        rule.onNodeWithText("Route").performClick()
        NudgeTestHost.settleUntil { routed.isNotEmpty() }
        // Exactly one route, with the button's value.
        assertEquals(listOf("app://settings"), routed)

        // The next button moves to the second step.
        rule.onNodeWithText("Next").performClick()
        NudgeTestHost.settleUntil { NudgeTestHost.viewTexts(rule.activity).contains("Second step") }
        assertTrue(NudgeTestHost.viewTexts(rule.activity).contains("Second step"))

        // A link with a blank value can't be opened or routed: the button steps forward instead.
        rule.onNodeWithText("Blank link").performClick()
        // The blank link advances the step, and the unchanged list below shows that it reached no
        // router.
        NudgeTestHost.settleUntil { NudgeTestHost.viewTexts(rule.activity).contains("Third step") }
        assertTrue(NudgeTestHost.viewTexts(rule.activity).contains("Third step"))
        assertEquals(listOf("app://settings"), routed)

        rule.onNodeWithText("Close").performClick()
        // No view managers left means the nudge has closed.
        NudgeTestHost.settleUntil { host.engagement.nudgeViewManagers.isEmpty() }
        assertFalse(NudgeTestHost.viewTexts(rule.activity).contains("Third step"))
    }

    @Test
    fun videoBlockShowsItsPlayerForAYouTubeLinkAndForAFile() {
        val host = start(
            nudge(4, "youtube", step(41, modal, video("youtube", "https://www.youtube.com/watch?v=abcdefghijk"), button("Ok", "dismiss"))),
            nudge(5, "file", step(51, modal, video("file", "https://example.test/blocks/clip.mp4"), button("Ok", "dismiss"))),
        )
        host.show("youtube")
        // The YouTube player is counted right after showing, without waiting.
        assertEquals(1, views<YouTubePlayerView>(rule.activity).size)
        rule.onNodeWithText("Ok").performClick()
        // The first nudge must be closed before the second is shown.
        NudgeTestHost.settleUntil { host.engagement.nudgeViewManagers.isEmpty() }

        host.show("file")
        // The file player is waited for before it is counted.
        NudgeTestHost.settleUntil { views<PlayerView>(rule.activity).isNotEmpty() }
        assertEquals(1, views<PlayerView>(rule.activity).size)
    }

    /**
     * Form factor JSON of a plain modal step.
     */
    private val modal = """{"type":"modal"}"""

    /**
     * Searches only the activity window's decor view tree; allViews lists each parent before its
     * children.
     */
    private inline fun <reified T : View> views(activity: Activity): List<T> = allViews(activity.window.decorView).filterIsInstance<T>()

    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The flag key also serves as the title; every nudge is a dismissible tour with variant "on"
     * and no step counter.
     */
    private fun nudge(variantId: Int, flagKey: String, vararg steps: String) =
        """{"title":"$flagKey","variantId":$variantId,"flagKey":"$flagKey","variant":"on","type":"tour",
           "showStepCounter":false,"isDismissible":true,"isSnoozable":false,"snoozeLabel":"",
           "steps":[${steps.joinToString(",")}]}"""

    /**
     * The form factor is inserted as raw JSON, and the blocks are joined into the content array.
     */
    private fun step(id: Int, formFactor: String, vararg blocks: String) =
        """{"id":$id,"title":"","formFactor":$formFactor,"content":[${blocks.joinToString(",")}]}"""

    /**
     * The value is inserted without escaping, so it must not contain a double quote or a
     * backslash.
     */
    private fun text(value: String) = """{"type":"markdown","meta":{"value":"$value"}}"""

    private fun video(type: String, src: String) = """{"type":"video","meta":{"type":"$type","src":"$src"}}"""

    /**
     * The action is inserted raw after "type", which is what lets a test add further action
     * fields.
     */
    private fun button(label: String, action: String) =
        """{"type":"button","meta":{"label":"$label","buttonType":"primary","action":{"type":"$action"}}}"""
}
