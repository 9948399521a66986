/*
 * A nudge as the script bundle hands it to the native side (steps, blocks, form factors, actions,
 * trigger), read with the shared Json and written back.
 */
package model

import engagement.types.ButtonBlock
import engagement.types.CardAlignment
import engagement.types.CardFormFactor
import engagement.types.CardMargin
import engagement.types.ComparisonOperator
import engagement.types.GoToNudgeStepAction
import engagement.types.LinkAction
import engagement.types.MarkdownBlock
import engagement.types.ModalFormFactor
import engagement.types.Nudge
import engagement.types.NudgeConditionKind
import engagement.types.NudgeConditionalActionCondition
import engagement.types.Placement
import engagement.types.SnoozeAction
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyRatingType
import engagement.types.SurveyTextBlock
import engagement.types.Trigger2
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.JsonProvider

@RunWith(RobolectricTestRunner::class)
class NudgeJsonTest {
    /**
     * The same Json instance both reads and writes, so the round trip below uses one
     * configuration.
     */
    private val json = JsonProvider.json()

    /**
     * The key addedByNewerScript is unknown to Nudge, so decoding must skip it. The card's margin
     * mixes a string ("12") with a number (4). The card's position "prepend" and alignment "left"
     * are spelled differently from the names the assertions expect.
     */
    private val nudgeFromScript = """
        {
          "title": "Checkout feedback", "variantId": 4711, "flagKey": "checkout-feedback",
          "showStepCounter": true, "stepCounterFormat": "DOTS", "isDismissible": true,
          "isSnoozable": true, "snoozeLabel": "Later", "type": "survey", "variant": "treatment",
          "priority": 2, "addedByNewerScript": {"ignored": true},
          "lifecycleConfig": {"stopShowingIfDismissed": true, "cooldownLimits": [{"max": 2, "period": "day"}]},
          "triggerConfig": {"type": "analytics_event", "data": {"event": "checkout_completed"},
                            "conditions": [[{"prop": "total"}, "gt", 20]]},
          "steps": [
            {
              "id": 1, "title": "How did it go?",
              "formFactor": {"type": "modal", "layout": "vertical", "titleAlignment": "CENTER",
                             "canClickOutsideToClose": true},
              "content": [
                {"type": "markdown", "meta": {"value": "## Thanks!\nTell us **how it went**."}},
                {"type": "survey_rating", "uuid": "q-stars",
                 "meta": {"type": "stars", "lowerLabel": "Bad", "upperLabel": "Great", "options": 5,
                          "label": "Rate checkout", "validation": {"required": {"value": true, "message": "Please rate"}}}},
                {"type": "survey_text", "uuid": "q-why",
                 "meta": {"prompt": "Anything to add?", "label": "Comments"}},
                {"type": "button", "meta": {"label": "Next", "buttonType": "primary",
                  "action": {"type": "go_to_step", "value": 2}}},
                {"type": "button", "meta": {"label": "Not now", "buttonType": "snooze",
                  "action": {"type": "snooze", "interval": "HOUR", "value": 4}}}
              ],
              "goal": {"type": "event_tracked", "event": "survey_done"}
            },
            {
              "id": 2, "title": "Our offer",
              "formFactor": {"type": "card", "anchor": "#offers", "position": "prepend", "alignment": "left",
                             "cardWidth": {"type": "FIXED", "value": 320}, "cardMargin": {"top": "12", "left": 4}},
              "content": [
                {"type": "button", "meta": {"label": "Open", "action": {"type": "link", "value": "app://offers",
                  "operation": "router"}}}
              ]
            }
          ]
        }
    """.trimIndent()

    @Test
    fun aMultiStepNudgeFromTheScriptDecodesAndEncodesBackEqual() {
        // Decoding must get through every step, block, form factor and action type in the JSON
        // above.
        val nudge = json.decodeFromString(Nudge.serializer(), nudgeFromScript)

        val modal = nudge.steps[0]
        assertEquals(true, (modal.formFactor as ModalFormFactor).canClickOutsideToClose)
        assertTrue((modal.content[0] as MarkdownBlock).meta.value.startsWith("## Thanks!"))
        val rating = modal.content[1] as SurveyRatingBlock
        assertEquals(SurveyRatingType.STARS, rating.meta.type)
        assertEquals(true, rating.meta.validation?.required?.value)
        assertEquals("Anything to add?", (modal.content[2] as SurveyTextBlock).meta.prompt)
        // A go_to_step action with value 2 must decode as GoToNudgeStepAction(2).
        assertEquals(GoToNudgeStepAction(2), (modal.content[3] as ButtonBlock).meta.action)
        assertEquals(4, ((modal.content[4] as ButtonBlock).meta.action as SnoozeAction).value)
        // The input gives triggerConfig as a single object, but it decodes to a list with exactly
        // one Trigger2.Event, whose event comes from data.event.
        assertEquals("checkout_completed", (nudge.triggerConfig!!.single() as Trigger2.Event).condition.event)
        assertEquals(2, nudge.lifecycleConfig!!.cooldownLimits.single().max)

        val card = nudge.steps[1].formFactor as CardFormFactor
        // "prepend" is read as Placement.BEFORE and "left" as CardAlignment.START.
        assertEquals(Placement.BEFORE, card.position)
        assertEquals(CardAlignment.START, card.alignment)
        // Both the string "12" and the number 4 become floats, 12f and 4f.
        assertEquals(CardMargin(top = 12f, left = 4f), card.cardMargin)
        assertEquals("app://offers", ((nudge.steps[1].content[0] as ButtonBlock).meta.action as LinkAction).value)

        // Encoding and then decoding again must give an equal Nudge. The check on the raw text
        // below also shows what is written: "before" instead of "prepend", and the block type
        // "survey_rating".
        val encoded = json.encodeToString(Nudge.serializer(), nudge)
        assertEquals(nudge, json.decodeFromString(Nudge.serializer(), encoded))
        val step = json.parseToJsonElement(encoded).jsonObject["steps"]!!.toString()
        assertTrue(step, step.contains("\"type\":\"survey_rating\"") && step.contains("\"position\":\"before\""))
    }

    @Test
    fun aConditionIsWrittenWithTheOperatorWireNameTheScriptReads() {
        // The Kotlin property is named conditionOperator, and the operator used has an underscore
        // in its wire name.
        val condition = NudgeConditionalActionCondition(
            field = "q-stars", conditionOperator = ComparisonOperator.DOES_NOT_CONTAIN,
            operand = JsonPrimitive(3), kind = NudgeConditionKind.SURVEY_RESPONSE,
        )
        val written = json.encodeToJsonElement(NudgeConditionalActionCondition.serializer(), condition).jsonObject
        // The value is written under the key "operator" as "does_not_contain", and decoding that
        // object gives back an equal condition.
        assertEquals("does_not_contain", written["operator"]!!.jsonPrimitive.content)
        assertEquals(condition, json.decodeFromJsonElement(NudgeConditionalActionCondition.serializer(), written))
    }

    @Test
    fun anEmptyTriggerListIsRejected() {
        // The regex matches lazily from "triggerConfig" to the first "]]}," and DOT_MATCHES_ALL
        // lets it run across lines. This swaps the whole trigger object for an empty array and
        // leaves the rest of the nudge valid.
        val noTriggers = nudgeFromScript.replace(
            Regex("\"triggerConfig\": \\{.*?\\]\\]\\},", RegexOption.DOT_MATCHES_ALL), "\"triggerConfig\": [],")
        // Decoding must fail with a message that mentions "at least one trigger".
        val error = runCatching { json.decodeFromString(Nudge.serializer(), noTriggers) }.exceptionOrNull()
        assertTrue("$error", error?.message.orEmpty().contains("at least one trigger"))
    }
}
