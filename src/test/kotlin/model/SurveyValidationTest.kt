/*
 * The rules a survey step is checked with before it may advance: required questions answered
 * (blank text counts as unanswered) and free texts of at most 1,000 characters.
 */
package model

import engagement.types.ElementBlocks
import engagement.types.JsonPayload
import engagement.types.ModalStepFactory
import engagement.types.Required
import engagement.types.SurveyListBlock
import engagement.types.SurveyListMeta
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyRatingMeta
import engagement.types.SurveyRatingType
import engagement.types.SurveyResponseNumber
import engagement.types.SurveyResponseSelect
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextBlock
import engagement.types.SurveyTextMeta
import engagement.types.ValidationConfig
import engagement.types.filterAnsweredKeys
import engagement.types.findMatchingText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.survey.ResponseStore

@RunWith(RobolectricTestRunner::class)
class SurveyValidationTest {
    /**
     * A Required config that is switched on, with the message shown for that block.
     */
    private fun required(message: String) = ValidationConfig(Required(true, message))

    /**
     * Only why and stars are required. plan has no validation, so it is never reported as
     * unanswered.
     */
    private val step = ModalStepFactory.buildModalStep(
        content = listOf(
            SurveyTextBlock("why", SurveyTextMeta("Tell us why", validation = required("Please explain"))),
            SurveyRatingBlock("stars", SurveyRatingMeta(SurveyRatingType.STARS, "Bad", "Great", 5, validation = required("Please rate"))),
            SurveyListBlock("plan", SurveyListMeta(listOf("Free", "Pro"), "single", "list")),
        )
    )

    @Test
    fun requiredBlocksLeftOpenOrBlankAreReported() {
        // A text answer of spaces only.
        val blankText = mapOf<String, JsonPayload>("why" to SurveyResponseText("why", "   ", "   "))
        // The ids of required blocks still unanswered come back in content order: blank text
        // counts as no answer, and stars has none.
        assertEquals(listOf("why", "stars"), step.filterAnsweredKeys(blankText))
        // The message returned is that of the first unanswered required block, here why's "Please
        // explain".
        assertEquals("Please explain", step.findMatchingText(blankText))

        val answered = mapOf("why" to SurveyResponseText("why", "Slow", "Slow"), "stars" to SurveyResponseNumber("stars", 4, 5))
        assertEquals(emptyList<String>(), step.filterAnsweredKeys(answered))

        // With an empty map, filterAnsweredKeys gives every required id (why, stars), which seeds
        // the store. Adding an answer for stars must drop stars, leaving only why.
        val store = ResponseStore()
        store.setBlockIds(step.filterAnsweredKeys(emptyMap()).toSet())
        store.addResponse(SurveyResponseNumber("stars", 2, 5))
        assertEquals(setOf("why"), store.blockIds)
    }

    @Test
    fun textsOverOneThousandCharactersAreOversized() {
        // A text of exactly 1,000 characters is within the limit, and one more character makes it
        // oversized.
        val limit = "x".repeat(1_000)
        assertFalse(ElementBlocks.hasOversizedBlock(mapOf("why" to SurveyResponseText("why", limit, limit))))
        assertTrue(ElementBlocks.hasOversizedBlock(mapOf("why" to SurveyResponseText("why", limit + "y", limit + "y"))))
        // A select's otherText counts toward the limit too, while a select without otherText does
        // not.
        assertTrue(ElementBlocks.exceedsSizeLimit(SurveyResponseSelect("plan", 2, "Other", otherText = limit + "y")))
        assertFalse(ElementBlocks.exceedsSizeLimit(SurveyResponseSelect("plan", 2, "Other")))
    }
}
