/*
 * Survey nudges of the stand-in data (stubs/server/data/surveys) as the script side shows them:
 * an answer reaches the script side and is tracked, a lone rating question advances by itself
 * 200 ms after the answer, a required question left empty blocks the next step with its message,
 * and a text over 1,000 characters is flagged.
 */
package surveys

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import nudge.NudgeTestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp")
class SurveyNudgeTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val host by lazy { NudgeTestHost(rule.activity, File("stubs/server/data/surveys/nudges.json").readText()) }

    @After
    fun stop() {
        host.stop()
    }

    private fun tracked(eventType: String) = host.events.filter { it.eventType == eventType }.map { it.eventProperties.orEmpty() }

    private val sendButton get() = rule.onNode(hasText("Send") and hasClickAction())

    @Test
    fun answerReachesTheScriptSideAndLoneRatingAdvancesByItself() {
        host.show("speed-survey")
        rule.onNodeWithContentDescription("4 of 5 stars").performClick()
        val secondStepViewed = { tracked("Nudge Step Viewed").any { (it["stepIndex"] as? Number)?.toInt() == 1 } }
        rule.mainClock.advanceTimeBy(100)
        NudgeTestHost.settle(500)
        assertFalse(secondStepViewed())
        rule.mainClock.advanceTimeBy(150)
        NudgeTestHost.settleUntil(condition = secondStepViewed)

        val answered = tracked("Survey Question Answered").single()
        assertEquals("speed", answered["blockId"])
        assertTrue("${answered["response"]}", "\"value\":4" in answered["response"].toString())
        rule.onNodeWithText("Close").assertExists()
    }

    @Test
    fun requiredQuestionLeftEmptyBlocksTheNextStepAndLongTextIsFlagged() {
        host.show("feedback-survey")
        sendButton.assertIsNotEnabled()
        rule.onNodeWithText("Send").performClick()
        NudgeTestHost.settle(500)
        assertEquals("Please rate the quality", ShadowToast.getTextOfLatestToast())

        // Answered, the button is free; a step with a button does not advance by itself.
        rule.onNodeWithContentDescription("5 of 5 stars").performClick()
        rule.mainClock.advanceTimeBy(250)
        NudgeTestHost.settle(500)
        sendButton.assertIsEnabled()
        assertTrue(tracked("Nudge Completed").isEmpty() && tracked("Nudge Button Clicked").isEmpty())
        rule.onNode(hasSetTextAction()).performTextInput("x".repeat(1_001))
        NudgeTestHost.settle(500)
        rule.onNodeWithText("-1").assertExists()
    }
}
