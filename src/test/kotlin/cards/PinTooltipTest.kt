/*
 * Pins and tooltips as the script side shows them: a pin next to a tagged view, with its pointer
 * and dimmed mask, following the view when it moves; a tooltip marker at its element that opens
 * and closes its content on taps; a selector that matches nothing shows nothing and the script's
 * isElementVisible answers false for it.
 */
package cards

import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.bridge.IsElementVisibleHandler
import bridge.MessageResult
import cards.CardsJson.nudge
import cards.CardsJson.step
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import nudge.NudgeHostRule
import nudge.NudgeTestHost
import nudge.NudgeTestHost.Companion.settle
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
 * The qualifiers fix a 480 x 800 dp screen, which the dp distance bounds below rely on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp")
class PinTooltipTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    internal val hosts = NudgeHostRule { rule.activity }
    private lateinit var target: TextView
    private lateinit var header: TextView

    /** The host screen: a text, then the view tagged "profile_button". */
    private fun start(vararg nudges: String): NudgeTestHost {
        rule.runOnUiThread {
            val activity = rule.activity
            val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            // The header's height in px sets where the target sits; the test later raises it to
            // move the target down.
            header = TextView(activity).apply { text = "Header"; height = 200 }
            list.addView(header)
            target = TextView(activity).apply { text = "Profile"; tag = "profile_button" }
            // WRAP_CONTENT keeps the target as large as its text, so its bottom edge is a single
            // clear line for the pin to meet.
            list.addView(target, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            activity.setContentView(list)
        }
        return hosts.start(*nudges)
    }

    /**
     * The bottom edge in window dp: for example, y = 200 px and height = 40 px at density 2 give
     * 120 dp.
     */
    private fun targetBottomDp(): Float {
        val location = IntArray(2)
        target.getLocationInWindow(location)
        return (location[1] + target.height) / rule.activity.resources.displayMetrics.density
    }

    /**
     * The top of the node showing text, in window dp, for comparison with targetBottomDp().
     */
    private fun textTopDp(text: String): Float =
        rule.onNodeWithText(text).fetchSemanticsNode().positionInWindow.y / rule.activity.resources.displayMetrics.density

    @Test
    fun pinShowsNextToTheTaggedViewWithPointerAndMaskAndFollowsIt() {
        // The pin sits below the target, dims the rest of the screen and has a beacon pointer.
        val pin = """{"type":"pin","anchor":"profile_button","position":"bottom","isShowingMask":true,"pointer":{"type":"beacon"}}"""
        start(nudge(1, "pin-one", step(11, pin, "Pin text", "Got it"))).show("pin-one")

        rule.onNodeWithText("Got it").assertIsDisplayed()
        assertTrue(viewTexts(rule.activity).contains("Pin text"))
        // The gap from the target's bottom to the button's top must be positive and under 250 dp.
        val below = textTopDp("Got it") - targetBottomDp()
        assertTrue("pin starts below the target: $below", below > 0 && below < 250)
        // The beacon pointer is the clickable node just at the target's bottom edge, where the pin's top
        // edge meets it.
        val density = rule.activity.resources.displayMetrics.density
        // All clickable nodes are kept only if they lie within 2 dp of the target's bottom edge;
        // exactly one must remain.
        val pointers = rule.onAllNodes(androidx.compose.ui.test.hasClickAction()).fetchSemanticsNodes()
            .filter { kotlin.math.abs(it.positionInWindow.y / density - targetBottomDp()) <= 2f }
        assertEquals(1, pointers.size)

        // A 500 px header pushes the target, and with it the pin's anchor, further down.
        rule.runOnUiThread { header.height = 500 }
        // Waits until the pin has been laid out again at the target's new place.
        settleUntil { textTopDp("Got it") > 500f }
        val moved = textTopDp("Got it") - targetBottomDp()
        // The gap has the same bounds as before the move, so the pin moved with the target instead
        // of staying put.
        assertTrue("pin followed the target: $moved", moved > 0 && moved < 250)

        // The dimmed mask covers the rest of the screen: a tap on it closes the pin.
        rule.onRoot().performTouchInput { click(Offset(5f, 5f)) }
        // Waits until the mask tap has removed the pin's text.
        settleUntil { !viewTexts(rule.activity).contains("Pin text") }
        assertTrue(!viewTexts(rule.activity).contains("Pin text"))
    }

    @Test
    fun tooltipMarkerAppearsAtItsElementAndTapsOpenAndCloseIt() {
        // The tooltip opens on click; its marker is an icon to the right of the target, offset by
        // 8 in x.
        val tooltip = """{"type":"tooltip","anchor":"profile_button","showOn":"click",
            "marker":{"type":"icon","icon":"INFO_CIRCLE","positioning":{"position":"right","offset":{"x":"8","y":"0"}}}}"""
        start(nudge(2, "tip-one", step(21, tooltip, "Tip text", "Ok"))).show("tip-one")

        rule.onNodeWithContentDescription("Tooltip Marker").assertIsDisplayed()
        // Only the marker is shown at first; the tooltip's button is not on screen.
        assertEquals(0, rule.onAllNodes(hasText("Ok")).fetchSemanticsNodes().size)

        rule.onNodeWithContentDescription("Tooltip Marker").performClick()
        // The content may appear after the tap, so the test waits for the "Ok" node.
        settleUntil { rule.onAllNodes(hasText("Ok")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Ok").assertIsDisplayed()
        assertTrue(viewTexts(rule.activity).contains("Tip text"))

        // A second tap on the same marker closes the content again.
        rule.onNodeWithContentDescription("Tooltip Marker").performClick()
        settle()
        assertEquals(0, rule.onAllNodes(hasText("Ok")).fetchSemanticsNodes().size)
    }

    @Test
    fun selectorMatchingNothingShowsNothingAndIsElementVisibleAnswersFalse() {
        // No view is tagged "nothing_here", so the pin has no anchor to attach to.
        val pin = """{"type":"pin","anchor":"nothing_here","isShowingMask":true}"""
        start(nudge(3, "pin-none", step(31, pin, "Lost text", "Ok"))).show("pin-none")
        assertEquals(0, rule.onAllNodes(hasText("Ok")).fetchSemanticsNodes().size)
        assertTrue(!viewTexts(rule.activity).contains("Lost text"))

        val answers = mutableListOf<String>()
        val handler = IsElementVisibleHandler()
        // The handler is called directly with a request id and a selector; the cast fails the test
        // if it returns anything but Success.
        handler.handle("1", buildJsonObject { put("selector", JsonPrimitive("nothing_here")) }) { answers.add((it as MessageResult.Success).value) }
        handler.handle("2", buildJsonObject { put("selector", JsonPrimitive("profile_button")) }) { answers.add((it as MessageResult.Success).value) }
        // Answers can arrive after handle returns, so the test waits for both of them.
        settleUntil { answers.size == 2 }
        // The answers are compared as a set, so the order in which they arrive does not matter.
        assertEquals(setOf("false", "true"), answers.toSet())
    }
}
