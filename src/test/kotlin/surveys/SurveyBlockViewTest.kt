/*
 * Survey questions drawn by SurveyBlockView: each kind takes an answer by tap or typing and hands
 * it to the response callback; text past 1,000 characters shows the "-N" counter; input borders
 * turn to the error colour while validation errors show.
 */
package surveys

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.survey.components.SurveyBlockView
import app.theme.css.Theme
import engagement.types.BaseBlock
import engagement.types.JsonPayload
import engagement.types.ModalStepFactory
import engagement.types.SurveyListBlock
import engagement.types.SurveyListMeta
import engagement.types.SurveyListOther
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyRatingMeta
import engagement.types.SurveyRatingType
import engagement.types.SurveyResponseEmoji
import engagement.types.SurveyResponseMultiSelect
import engagement.types.SurveyResponseNPS
import engagement.types.SurveyResponseNumber
import engagement.types.SurveyResponseSelect
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextBlock
import engagement.types.SurveyTextMeta
import engagement.types.SurveyTextShortBlock
import nudge.ui.KeyboardRestoreHost
import nudge.ui.LocalKeyboardRestoreHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ui.survey.ResponseStore

/**
 * Each test draws a single block with the compose rule and checks what the response callback
 * received, so the block is exercised without a surrounding step or nudge.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyBlockViewTest {
    /**
     * The rule runs on a ComponentActivity, which gives the border test a real window whose decor
     * view can be drawn into a bitmap.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Every value the callback received, in order, including null when a choice is cleared; the
     * tests only look at the last one.
     */
    private val answers = mutableListOf<JsonPayload?>()

    /**
     * Compose state held outside the content, so the border test can flip it after drawing and the
     * block recomposes with errors shown; it starts false, so the other tests draw without errors.
     */
    private val showErrors = mutableStateOf(false)

    /** Draws one block; the answers given are fed back as the block's response, as the store does. */
    private fun show(block: BaseBlock, initial: JsonPayload? = null) {
        // The block's response is fed back from its own answers. Tapping "B" a second time clears
        // only because the block then sees "B" as its current answer.
        val response = mutableStateOf(initial)
        // The keyboard host gets no-op lambdas, a zero count and a null value, and is provided
        // through LocalKeyboardRestoreHost around the block.
        val host = KeyboardRestoreHost({}, mutableStateOf(0), mutableStateOf(null), {})
        rule.setContent {
            CompositionLocalProvider(LocalKeyboardRestoreHost provides host) {
                // The step is built with this block as its only content.
                SurveyBlockView(block, ModalStepFactory.buildModalStep(content = listOf(block)), response.value, showErrors.value) {
                    answers += it
                    response.value = it
                }
            }
        }
    }

    /**
     * Every rating block has the id "q", the labels "Low" and "High" and `options` choices; emojis
     * are passed only for the emoji kind.
     */
    private fun rating(type: SurveyRatingType, options: Int, emojis: List<String>? = null) =
        SurveyRatingBlock("q", SurveyRatingMeta(type, "Low", "High", options, emojis = emojis))

    /**
     * The three options A, B and C take indexes 0 to 2; an enabled "Other" option comes after
     * them, at index 3.
     */
    private fun list(listType: String, displayType: String = "list", other: SurveyListOther? = null) =
        SurveyListBlock("q", SurveyListMeta(listOf("A", "B", "C"), listType, displayType, otherOption = other))

    @Test
    fun starRatingTapReportsTheStarNumber() {
        show(rating(SurveyRatingType.STARS, 5))
        // Stars count from 1: the third of five reports value 3 with a scale of 5.
        rule.onNodeWithContentDescription("3 of 5 stars").performClick()
        assertEquals(SurveyResponseNumber("q", 3, 5), answers.last())
    }

    @Test
    fun emojiRatingTapReportsTheEmoji() {
        // "😐" is the second emoji, so it reports 2 of 3 together with the emoji itself.
        show(rating(SurveyRatingType.EMOJIS, 3, listOf("😞", "😐", "😀")))
        rule.onNodeWithText("😐").performClick()
        assertEquals(SurveyResponseEmoji("q", 2, 3, "😐"), answers.last())
    }

    @Test
    fun numberScaleTapReportsTheNumber() {
        show(rating(SurveyRatingType.NUMBERS, 5))
        rule.onNodeWithText("4").performClick()
        assertEquals(SurveyResponseNumber("q", 4, 5), answers.last())
    }

    @Test
    fun npsStartsAtZero() {
        // Unlike the number scale, NPS shows a "0" button: with 10 options, tapping 0 reports 0 of
        // 10.
        show(rating(SurveyRatingType.NPS, 10))
        rule.onNodeWithText("0").performClick()
        assertEquals(SurveyResponseNPS("q", 0, 10), answers.last())
    }

    @Test
    fun singleChoiceSelectsAndTappingAgainClears() {
        show(list("single"))
        rule.onNodeWithText("B").performClick()
        assertEquals(SurveyResponseSelect("q", 1, "B"), answers.last())
        // Tapping the selected option again sends null rather than a new answer.
        rule.onNodeWithText("B").performClick()
        assertNull(answers.last())
    }

    @Test
    fun multipleChoiceCollectsTheCheckedOptions() {
        show(list("multiple"))
        rule.onNodeWithText("A").performClick()
        rule.onNodeWithText("C").performClick()
        // Indexes and labels follow the taps: A then C gives [0, 2] and ["A", "C"].
        assertEquals(SurveyResponseMultiSelect("q", listOf(0, 2), listOf("A", "C")), answers.last())
    }

    @Test
    fun dropdownPicksAnOptionFromTheMenu() {
        show(list("single", "dropdown"))
        // While closed, the dropdown shows only its placeholder; tapping it opens the menu that
        // lists the options.
        rule.onNodeWithText("Select an option").performClick()
        rule.onNodeWithText("C").performClick()
        assertEquals(SurveyResponseSelect("q", 2, "C"), answers.last())
    }

    @Test
    fun otherOptionTakesFreeText() {
        // Choosing "Other" shows a text field with the placeholder label. Typing "D" reports index
        // 3, the label "Other" and the text "D".
        show(list("single", other = SurveyListOther(enabled = true, placeholderLabel = "Tell us")))
        rule.onNodeWithText("Other").performClick()
        rule.onNodeWithText("Tell us").performTextInput("D")
        assertEquals(SurveyResponseSelect("q", 3, "Other", "D"), answers.last())
    }

    @Test
    fun longTextReportsWhatIsTyped() {
        show(SurveyTextBlock("q", SurveyTextMeta(prompt = "Your words")))
        // The block has a single editable node; the text response carries what was typed in both
        // of its text fields.
        rule.onNode(hasSetTextAction()).performTextInput("hello")
        assertEquals(SurveyResponseText("q", "hello", "hello"), answers.last())
    }

    @Test
    fun shortTextReportsWhatIsTyped() {
        show(SurveyTextShortBlock("q", SurveyTextMeta(prompt = "Name")))
        rule.onNode(hasSetTextAction()).performTextInput("Ann")
        assertEquals(SurveyResponseText("q", "Ann", "Ann"), answers.last())
    }

    @Test
    fun textOverOneThousandCharactersShowsTheExcess() {
        // The text is given as the initial response, so nothing is typed. 1,012 characters are 12
        // over the limit: 1012 − 1000 = 12, shown as "-12".
        val text = "x".repeat(1012)
        show(SurveyTextBlock("q", SurveyTextMeta(prompt = "Your words")), SurveyResponseText("q", text, text))
        rule.onNodeWithText("-12").assertExists()
    }

    /**
     * Native graphics mode makes Robolectric rasterise the views, so the drawn pixels can be
     * counted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bordersTurnRedWhileValidationErrorsShow() {
        // Pixels are compared with the light preset's error colour as exact ARGB values.
        val errorColor = Theme.lightTheme.contentErrorColor.toArgb()
        fun errorPixels(): Int {
            // Waits for recomposition, so the flip of showErrors is drawn before the pixels are
            // read.
            rule.waitForIdle()
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // A stride of view.width reads the whole bitmap, one row after another.
            val pixels = IntArray(view.width * view.height).also { bitmap.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }
            return pixels.count { it == errorColor }
        }
        show(SurveyTextShortBlock("q", SurveyTextMeta(prompt = "Name")))
        assertEquals(0, errorPixels())
        showErrors.value = true
        // The test asks only for more than 100 matching pixels, not for an exact count.
        assertTrue(errorPixels() > 100)
    }

    @Test
    fun requiredQuestionErrorClearsOnceAnswered() {
        // This test uses a real ResponseStore in place of show(). Marking "q" in blockIds makes
        // the block draw with errors, because the error flag passed in is "q" in store.blockIds.
        val block = list("single")
        val store = ResponseStore()
        store.setBlockIds(setOf("q"))
        val host = KeyboardRestoreHost({}, mutableStateOf(0), mutableStateOf(null), {})
        rule.setContent {
            CompositionLocalProvider(LocalKeyboardRestoreHost provides host) {
                SurveyBlockView(block, ModalStepFactory.buildModalStep(content = listOf(block)), store.responses["q"],
                    "q" in store.blockIds) { store.addResponse(it) }
            }
        }
        rule.onNodeWithText("A").performClick()
        // Answering through addResponse must take "q" out of blockIds and store the answer under
        // "q".
        assertTrue(store.blockIds.isEmpty())
        assertEquals(SurveyResponseSelect("q", 0, "A"), store.responses["q"])
    }
}
