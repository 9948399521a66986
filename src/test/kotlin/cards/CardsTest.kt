/*
 * Inline card nudges as the script side shows them (renderNudge): a card after a tagged framework
 * view with its placement, size and margins; a card in a Compose slot offered through
 * createGaldaBexView, reporting its height; closing a card that replaced a view; moving a card to
 * its next step in place, or in another slot.
 */
package cards

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.galdabex.createGaldaBexView
import cards.CardsJson.nudge
import cards.CardsJson.step
import nudge.NudgeHostRule
import nudge.NudgeTestHost
import nudge.NudgeTestHost.Companion.settleUntil
import nudge.NudgeTestHost.Companion.viewTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The qualifiers fix a 480 x 800 dp screen, so dp sizes and margins convert to known pixel values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp")
class CardsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The lambda reads rule.activity only when the host rule asks for it, after the Compose rule
     * has made the activity.
     */
    @get:Rule
    internal val hosts = NudgeHostRule { rule.activity }
    /**
     * list and target are set in start(); a test that reads them before calling it throws.
     */
    private lateinit var list: LinearLayout
    private lateinit var target: TextView
    /**
     * Each report from the feed_slot view is appended as (height, position), so last() is the
     * latest report.
     */
    private val slotReports = mutableListOf<Pair<Int, String?>>()

    /** The host screen: a text above, the tagged target view, the Compose slot "feed_slot". */
    private fun start(vararg nudges: String): NudgeTestHost {
        // The screen is built on the main thread and must be set as content before hosts.start,
        // which the nudges then show against.
        rule.runOnUiThread {
            val activity = rule.activity
            list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            list.addView(TextView(activity).apply { text = "Above" })
            // The tag "home_feed" is what a card's anchor names to target this view.
            target = TextView(activity).apply { text = "Feed"; tag = "home_feed" }
            list.addView(target)
            list.addView(createGaldaBexView(activity, "feed_slot", activity) { height, position -> slotReports.add(height to position) })
            activity.setContentView(list)
        }
        return hosts.start(*nudges)
    }

    /**
     * extra is appended raw inside the object, so it must start with a comma; card("home_feed",
     * "after") gives {"type":"card","anchor":"home_feed","position":"after"}.
     */
    private fun card(anchor: String, position: String, extra: String = "") =
        """{"type":"card","anchor":"$anchor","position":"$position"$extra}"""

    @Test
    fun cardAppearsAfterTheTargetedViewWithItsPlacementSizeAndMargins() {
        val formFactor = card("home_feed", "after", ""","alignment":"start","cardWidth":{"type":"FIXED","value":200},"cardMargin":{"top":8,"left":16}""")
        start(nudge(1, "card-after", step(11, formFactor, "Card text", "Close"))).show("card-after")

        rule.onNodeWithText("Close").assertIsDisplayed()
        assertTrue(viewTexts(rule.activity).contains("Card text"))
        // Sizes are given in dp and checked in px: at density d, a 200 dp width is (200 *
        // d).toInt() px.
        val density = rule.activity.resources.displayMetrics.density
        // The card sits right after the target, in a wrapper that carries the margins.
        val wrapper = list.getChildAt(list.indexOfChild(target) + 1) as FrameLayout
        val margins = wrapper.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals((8 * density).toInt(), margins.topMargin)
        assertEquals((16 * density).toInt(), margins.leftMargin)
        val card = wrapper.getChildAt(0)
        assertTrue(card is ComposeView)
        assertEquals((200 * density).toInt(), card.width)
        // Alignment "start" is checked as TOP or START gravity on the card inside its wrapper.
        assertEquals(android.view.Gravity.TOP or android.view.Gravity.START, (card.layoutParams as FrameLayout.LayoutParams).gravity)
    }

    @Test
    fun cardInTheComposeSlotReportsItsHeight() {
        // The anchor is the Compose slot's name, not a view tag, so the card goes into the slot
        // rather than next to a view.
        start(nudge(2, "card-slot", step(21, card("feed_slot", "before"), "Slot text", "Close"))).show("card-slot")

        rule.onNodeWithText("Close").assertIsDisplayed()
        assertTrue(viewTexts(rule.activity).contains("Slot text"))
        // With no report yet, the value counts as 0 (the elvis operator binds before >), so the
        // wait lasts until a positive height arrives.
        settleUntil { slotReports.lastOrNull()?.first ?: 0 > 0 }
        assertEquals("before", slotReports.last().second)
        assertTrue(slotReports.last().first > 0)
        // Nothing was inserted next to the framework views.
        assertEquals(3, list.childCount)
    }

    @Test
    fun closingTheCardRemovesItAndRestoresTheReplacedView() {
        // Position "replace" hides the tagged view while the card is shown.
        val host = start(nudge(3, "card-replace", step(31, card("home_feed", "replace"), "Replace text", "Close")))
        host.show("card-replace")
        assertTrue(viewTexts(rule.activity).contains("Replace text"))
        assertEquals(View.GONE, target.visibility)

        rule.onNodeWithText("Close").performClick()
        // Waits until the manager is gone and the hidden target is visible again, both of which
        // the close brings about.
        settleUntil { host.engagement.galdaBexManagers.isEmpty() && target.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, target.visibility)
        // Back to three children, so the card's wrapper was removed along with the card.
        assertEquals(3, list.childCount)
        assertTrue(!viewTexts(rule.activity).contains("Replace text"))
        assertTrue(host.engagement.galdaBexManagers.isEmpty())
    }

    @Test
    fun nextStepUpdatesTheCardInPlace() {
        // The first step's button has the step_forward action; both steps use the same slot.
        val steps = arrayOf(step(41, card("feed_slot", "after"), "Step one", "Next", "step_forward"), step(42, card("feed_slot", "after"), "Step two", "Close"))
        val host = start(nudge(4, "card-steps", *steps))
        host.show("card-steps")
        // The manager is looked up by the nudge's variantId, 4.
        val manager = host.engagement.galdaBexManagers[4]

        rule.onNodeWithText("Next").performClick()
        // The slot shows the next step by recomposing, so Compose gets its frames while waiting.
        settleUntil { rule.waitForIdle(); viewTexts(rule.activity).contains("Step two") }

        assertTrue(viewTexts(rule.activity).contains("Step two") && !viewTexts(rule.activity).contains("Step one"))
        // The same manager instance is still registered after the step change, so the step was
        // shown in place without a new manager.
        assertTrue(manager != null && manager === host.engagement.galdaBexManagers[4])
        assertEquals(3, list.childCount)
    }

    @Test
    fun nextStepInAnotherSlotLeavesTheFirstSlotEmpty() {
        // The second step targets side_slot, a different slot from the first step.
        val steps = arrayOf(step(51, card("feed_slot", "after"), "Step one", "Next", "step_forward"), step(52, card("side_slot", "after"), "Step two", "Close"))
        val host = start(nudge(5, "card-slots", *steps))
        // side_slot is added after start() but before show(); its callback ignores reports.
        rule.runOnUiThread { list.addView(createGaldaBexView(rule.activity, "side_slot", rule.activity) { _, _ -> }) }
        host.show("card-slots")

        rule.onNodeWithText("Next").performClick()
        settleUntil { rule.waitForIdle(); viewTexts(rule.activity).contains("Step two") }

        assertTrue(viewTexts(rule.activity).contains("Step two"))
        // Moving to the other slot must also clear the first slot's content.
        assertTrue(!viewTexts(rule.activity).contains("Step one"))
    }
}
