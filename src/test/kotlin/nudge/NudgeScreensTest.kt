/*
 * The nudge screens as the script side shows them (renderNudge): a modal with its title, text,
 * buttons, close button and backdrop; a banner at the edge its step asks for; a popover at its
 * position; a carousel whose page moves reach the script side and which the script side moves,
 * over more than one page too; and a nudge that comes back after its activity is recreated.
 */
package nudge

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The fixed 480x800 dp screen keeps the half-width and half-height comparisons below stable.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp")
class NudgeScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The lambda reads rule.activity each time it is called, not once when the rule is built.
     */
    @get:Rule
    internal val hosts = NudgeHostRule { rule.activity }

    private fun start(vararg nudges: String): NudgeTestHost = hosts.start(*nudges)

    /**
     * These getters read the root node's size in pixels at each access.
     */
    private val rootHeight get() = rule.onRoot().fetchSemanticsNode().size.height
    private val rootWidth get() = rule.onRoot().fetchSemanticsNode().size.width

    /**
     * The bounds of the node with this text, in pixels within the root.
     */
    private fun boundsOf(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot

    @Test
    fun modalShowsTitleTextAndButtonsAndItsCloseButtonClosesIt() {
        val host = start(nudge(1, "modal-one", step(11, "Modal title", """{"type":"modal"}""", "Modal text", "Modal button")))
        host.show("modal-one")

        // The title and text are checked through viewTexts on the activity, and the button through
        // the Compose semantics tree.
        assertTrue(NudgeTestHost.viewTexts(rule.activity).containsAll(listOf("Modal title", "Modal text")))
        rule.onNodeWithText("Modal button").assertIsDisplayed()

        // The close button is the one clickable node without a text.
        val noText = SemanticsMatcher("has no text") { it.config.getOrNull(SemanticsProperties.Text) == null }
        // This clicks the first clickable node that has no text, which relies on the close button
        // being that node.
        rule.onAllNodes(hasClickAction() and noText)[0].performClick()
        // The checks wait until the nudge's view managers are gone.
        NudgeTestHost.settleUntil { host.engagement.nudgeViewManagers.isEmpty() }

        assertTrue(host.engagement.nudgeViewManagers.isEmpty())
        assertFalse(NudgeTestHost.viewTexts(rule.activity).contains("Modal title"))
    }

    @Test
    fun modalBackdropTapClosesIt() {
        val modal = """{"type":"modal","canClickOutsideToClose":true}"""
        val host = start(nudge(2, "modal-two", step(21, "Backdrop title", modal, "Backdrop text", "Backdrop button")))
        host.show("modal-two")
        assertTrue(NudgeTestHost.viewTexts(rule.activity).contains("Backdrop title"))

        // A click at pixel (10, 10), near the top-left corner, lands outside the modal's content.
        // This step sets canClickOutsideToClose, so the tap should close the modal.
        rule.onRoot().performTouchInput { click(Offset(10f, 10f)) }
        NudgeTestHost.settleUntil { host.engagement.nudgeViewManagers.isEmpty() }

        assertFalse(NudgeTestHost.viewTexts(rule.activity).contains("Backdrop title"))
    }

    @Test
    fun bannerShowsAtTheEdgeItsStepAsks() {
        val top = """{"type":"banner","position":"TOP","placement":"default","sticky":false}"""
        val bottom = """{"type":"banner","position":"BOTTOM","placement":"default","sticky":false}"""
        val host = start(
            nudge(3, "banner-top", step(31, "Top banner", top, "Top text", "Top button")),
            nudge(4, "banner-bottom", step(41, "Bottom banner", bottom, "Bottom text", "Bottom button")),
        )
        host.show("banner-top")
        // Each banner is placed by where its button falls: above half the root height for TOP,
        // below it for BOTTOM.
        assertTrue(boundsOf("Top button").bottom < rootHeight / 2f)
        // The first banner is closed, with a wait until nothing is left, so the second banner is
        // measured on its own.
        host.engagement.closeAll()
        NudgeTestHost.settleUntil { host.engagement.nudgeViewManagers.isEmpty() }

        host.show("banner-bottom")
        assertTrue(boundsOf("Bottom button").top > rootHeight / 2f)
    }

    @Test
    fun popoverSitsWhereItsPositionSays() {
        // For "bottom-right", the button's top edge must fall below the middle of the root and its
        // right edge past the middle.
        val popover = """{"type":"popover","position":"bottom-right"}"""
        val host = start(nudge(5, "popover", step(51, "Popover title", popover, "Popover text", "Popover button")))
        host.show("popover")

        val bounds = boundsOf("Popover button")
        assertTrue(bounds.top > rootHeight / 2f)
        assertTrue(bounds.right > rootWidth / 2f)
    }

    @Test
    fun carouselPagesThroughItsStepsAndTheScriptSideSeesThePageChange() {
        val modal = """{"type":"modal"}"""
        val host = start(
            nudge(
                6, "carousel",
                step(61, "Page one", modal, "First page", "One"),
                step(62, "Page two", modal, "Second page", "Two"),
                step(63, "Page three", modal, "Third page", "Three"),
                carousel = true,
            ),
        )
        host.show("carousel")
        rule.onNodeWithText("One").assertIsDisplayed()

        // A left swipe moves to page index 1. The wait ends once a "Nudge Step Viewed" event with
        // stepIndex 1 has reached the host's events.
        rule.onRoot().performTouchInput { swipeLeft() }
        NudgeTestHost.settleUntil { host.stepsViewed().contains(1) }
        assertTrue(host.stepsViewed().contains(1))
        rule.onNodeWithText("Two").assertIsDisplayed()

        // The script side moves the carousel on its own.
        host.show("carousel", 2)
        NudgeTestHost.settle()
        rule.onNodeWithText("Three").assertIsDisplayed()
        assertEquals(1, host.engagement.nudgeViewManagers.size)

        // Back over two pages: the page passed on the way is not reported as a swipe.
        host.show("carousel", 0)
        NudgeTestHost.settle()
        rule.onNodeWithText("One").assertIsDisplayed()
        assertEquals(0, host.engagement.list().single().lifeCycleState?.currentStep)
    }

    @Test
    fun nudgeComesBackAfterActivityRecreation() {
        val host = start(nudge(7, "modal-again", step(71, "Again title", """{"type":"modal"}""", "Again text", "Again button")))
        host.show("modal-again")
        val before = rule.activity

        // recreate destroys the activity and builds a new one. The nudge must be shown again on
        // the new instance.
        rule.activityRule.scenario.recreate()
        NudgeTestHost.settle()

        // The reference comparison proves that a new Activity instance is in use.
        assertTrue(rule.activity !== before)
        assertTrue(NudgeTestHost.viewTexts(rule.activity).contains("Again title"))
        rule.onNodeWithText("Again button").assertIsDisplayed()
    }

    /**
     * The step indices of "Nudge Step Viewed" events, turned from any Number to Int. Events
     * without a numeric stepIndex are left out.
     */
    private fun NudgeTestHost.stepsViewed(): List<Int> =
        events.filter { it.eventType == "Nudge Step Viewed" }
            .mapNotNull { (it.eventProperties?.get("stepIndex") as? Number)?.toInt() }

    /**
     * Builds a minimal nudge JSON in which the flag key also serves as the title, and the step
     * strings are joined as raw JSON into the array. Values are put in without escaping, so
     * arguments must not contain quotes.
     */
    private fun nudge(variantId: Int, flagKey: String, vararg steps: String, carousel: Boolean = false) =
        """{"title":"$flagKey","variantId":$variantId,"flagKey":"$flagKey","variant":"on","type":"tour",
           "showStepCounter":false,"isCarousel":$carousel,"isDismissible":true,"isSnoozable":false,"snoozeLabel":"",
           "steps":[${steps.joinToString(",")}]}"""

    /**
     * Each step has one markdown block with the text and one primary button whose action is
     * step_forward.
     */
    private fun step(id: Int, title: String, formFactor: String, text: String, button: String) =
        """{"id":$id,"title":"$title","formFactor":$formFactor,"content":[
           {"type":"markdown","meta":{"value":"$text"}},
           {"type":"button","meta":{"label":"$button","buttonType":"primary","action":{"type":"step_forward"}}}]}"""
}
