/*
 * Survey answers as the native side hands them to the script side (toJsonString, one JSON object
 * per answer) and as the script side hands them back.
 */
package model

import engagement.types.JsonPayload
import engagement.types.SurveyResponseEmoji
import engagement.types.SurveyResponseMultiSelect
import engagement.types.SurveyResponseNPS
import engagement.types.SurveyResponseNumber
import engagement.types.SurveyResponseSelect
import engagement.types.SurveyResponseText
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.JsonProvider

@RunWith(RobolectricTestRunner::class)
class SurveyAnswerTest {
    @Test
    fun eachAnswerIsWrittenAsTheScriptSideReadsItAndReadBack() {
        // Text, select and multi-select answers are all written with type "string" and differ in
        // the shape of value and stringResponse. NPS is written as "nps". Number and emoji are
        // both "number", and only the emoji adds a stringResponse. otherText appears only on the
        // select answer here.
        val answers = mapOf(
            SurveyResponseText("why", "Too slow", "Too slow") to
                """{"blockId":"why","type":"string","value":"Too slow","stringResponse":"Too slow"}""",
            SurveyResponseSelect("plan", 2, "Other", otherText = "Student") to
                """{"blockId":"plan","type":"string","value":2,"stringResponse":"Other","otherText":"Student"}""",
            SurveyResponseMultiSelect("tools", listOf(0, 2), listOf("A", "C")) to
                """{"blockId":"tools","type":"string","value":[0,2],"stringResponse":["A","C"]}""",
            SurveyResponseNPS("nps", 9, 10) to """{"blockId":"nps","type":"nps","value":9,"max":10}""",
            SurveyResponseNumber("stars", 4, 5) to """{"blockId":"stars","type":"number","value":4,"max":5}""",
            SurveyResponseEmoji("mood", 3, 5, "😐") to
                """{"blockId":"mood","type":"number","value":3,"max":5,"stringResponse":"😐"}""",
        )
        for ((answer, expected) in answers) {
            // toJsonString returns a nullable String, and every answer listed here is expected to
            // give a non-null one.
            val written = answer.toJsonString()!!
            // Both sides are compared as parsed JSON elements, so differences in key order or
            // whitespace don't fail the check.
            assertEquals(Json.parseToJsonElement(expected), Json.parseToJsonElement(written))
            // Reading the text back through JsonPayload must give an answer equal to the original.
            // Type "string" must therefore be told apart from the shape of value, and "number"
            // with a stringResponse from "number" without one.
            assertEquals(answer, JsonProvider.json().decodeFromString(JsonPayload.serializer(), written))
        }
    }

    @Test
    fun anAnswerOfUnknownTypeIsRejected() {
        val error = runCatching {
            // "date" is not a survey response type the decoder knows.
            JsonProvider.json().decodeFromString(JsonPayload.serializer(), """{"blockId":"x","type":"date","value":1}""")
        }.exceptionOrNull()
        // The decoder must throw IllegalArgumentException with a message naming the unknown type,
        // not some other error.
        assertTrue("$error", error is IllegalArgumentException && error.message!!.contains("Unknown survey response type"))
    }
}
