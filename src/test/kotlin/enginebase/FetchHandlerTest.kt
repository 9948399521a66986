/*
 * The script side's fetch, done natively: a request to the stand-in server reports status, body
 * and headers; a refused connection reports a failure. Beside it, isElementVisible answers false
 * to a call without a selector.
 */
package enginebase

import app.bridge.FetchHandler
import app.bridge.IsElementVisibleHandler
import bridge.MessageResult
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class FetchHandlerTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server with an echo route
     * that answers 201 and puts the request's method and body into its JSON.
     */
    private val server = StubServer().start().handle("/enginebase/echo") { request ->
        StubServer.Response(201, "{\"received\":\"${request.method} ${request.text}\"}")
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The result is read right after handle returns, so the helper relies on the callback running
     * before handle returns; otherwise result!! throws.
     */
    private fun fetch(args: JsonObject): MessageResult {
        var result: MessageResult? = null
        FetchHandler().handle("1", args) { result = it }
        return result!!
    }

    @Test
    fun isElementVisibleAnswersFalseWithoutASelector() {
        val answers = mutableListOf<MessageResult>()
        // An empty argument object, with no element key at all, answers "false".
        IsElementVisibleHandler().handle("1", buildJsonObject {}) { answers.add(it) }
        // Even with an element name the answer is "false"; both answers arrive as the string
        // "false", not as a JSON boolean.
        IsElementVisibleHandler().handle("2", buildJsonObject { put("element", "home_feed") }) { answers.add(it) }
        assertEquals(listOf("false", "false"), answers.map { (it as MessageResult.Success).value })
    }

    @Test
    fun fetchReportsStatusBodyAndHeaders() {
        // The arguments nest method, body and headers under options beside the url, the shape
        // FetchHandler is expected to read.
        val result = fetch(buildJsonObject {
            put("url", "${server.url}/enginebase/echo")
            putJsonObject("options") {
                put("method", "POST")
                put("body", "hello")
                putJsonObject("headers") { put("X-Request-Tag", "bridge") }
            }
        })
        // A success carries a JSON string whose keys status, ok, data and headers describe the
        // response.
        val reply = Json.parseToJsonElement((result as MessageResult.Success).value).jsonObject
        assertEquals(201, reply["status"]!!.jsonPrimitive.int)
        assertTrue(reply["ok"]!!.jsonPrimitive.boolean)
        // data holds the body as raw text, so the echoed JSON is compared as a string rather than
        // parsed.
        assertEquals("{\"received\":\"POST hello\"}", reply["data"]!!.jsonPrimitive.content)
        // Header names are matched ignoring case, since the casing a response header arrives in is
        // not fixed.
        val contentType = reply["headers"]!!.jsonObject.entries.single { it.key.equals("Content-Type", true) }
        assertEquals("application/json", contentType.value.jsonPrimitive.content)
        // This checks the request side: the custom header from options reached the server.
        val sent = server.received("/enginebase/echo").single().headers
        assertEquals("bridge", sent.entries.single { it.key.equals("X-Request-Tag", true) }.value)
    }

    @Test
    fun aRefusedConnectionReportsAFailure() {
        // Starting and then stopping a server yields an address with no listener, so the request
        // is refused.
        val gone = StubServer().start()
        val goneUrl = gone.url
        gone.stop()
        val result = fetch(buildJsonObject { put("url", "$goneUrl/enginebase/echo") })
        // A failure reports its reason as a message that starts with "Fetch error:".
        assertTrue((result as MessageResult.Failure).value.startsWith("Fetch error:"))
    }
}
