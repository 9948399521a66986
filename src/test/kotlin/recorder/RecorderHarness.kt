/*
 * What the recorder's tests share: the stand-in server with the recorder's endpoints (uploads are
 * accepted as the recorder sends them and kept; remote config comes from the data file or a test's
 * own answer), the recorder built with settings pointed at it, waiting on the main looper and the
 * recorder's threads, and the uploaded events read back.
 */
package recorder

import android.content.Context
import android.os.Looper
import com.amplitude.android.sessionreplay.NorlaVoInternal
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import java.util.concurrent.TimeUnit

class RecorderHarness(private val apiKey: String = API_KEY) {
    val server: StubServer = StubServer().start()
    val uploadPath = "/recorder/sessions/v2/track"
    val serverUrl = server.url + uploadPath

    /** The recorder whose thread each step waits for: the one built by [recorder], or set by a test. */
    @Volatile
    var recorder: NorlaVoInternal? = null

    /** The status the upload endpoint answers; a test sets it to see failures. */
    @Volatile
    var uploadStatus = 200

    init {
        server.handle(uploadPath) { request ->
            val query = request.query.orEmpty()
            val wellFormed = request.headers["Authorization"] == "Bearer $apiKey" &&
                listOf("device_id=", "session_id=", "seq_number=").all { query.contains(it) } &&
                JsonParser.parseString(request.text).asJsonObject.let { it["version"].asInt == 2 && it["events"].isJsonArray }
            when {
                !wellFormed -> StubServer.Response(400, "{\"error\":\"bad upload\"}")
                else -> StubServer.Response(uploadStatus, if (uploadStatus == 200) "{}" else "{\"error\":\"failed\"}")
            }
        }
    }

    fun recorder(
        context: Context,
        sessionId: Long = 1001L,
        sampleRate: Double = 1.0,
        autoStart: Boolean = true,
    ): NorlaVoInternal = settle(100).let { NorlaVoInternal(
        apiKey = API_KEY,
        context = context,
        deviceId = "device-1",
        sessionId = sessionId,
        sampleRate = sampleRate,
        serverUrl = serverUrl,
        library = "recorder-test/1.0",
        autoStart = autoStart,
    ).also { recorder = it } }

    /** Runs the main looper and gives the recorder's threads time until [done] holds (or fails). */
    fun waitFor(what: String, seconds: Long = 10, done: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (System.nanoTime() < end) {
            step()
            if (done()) return
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Runs the main looper and the recorder's threads for a while. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) step()
    }

    /**
     * One step: the main looper runs for [STEP_MILLIS] of its clock, then what it handed to the
     * recorder's own thread (a capture to process, a touch, a log) is done before the clock moves
     * on. The recorder drops a snapshot processed more than 500 ms (looper clock) after its
     * capture, so the clock must not run ahead while that thread is still busy.
     */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS))
        recorder?.backgroundProcessor?.submit {}?.get(30, TimeUnit.SECONDS)
        Thread.sleep(STEP_MILLIS)
    }

    /** The upload requests answered so far, each with its query and events. */
    fun uploads(): List<StubServer.Request> = server.received(uploadPath)

    /** All events of all uploads, in upload order. */
    fun events(): List<JsonObject> = uploads().flatMap { eventsOf(it) }

    fun eventsOf(request: StubServer.Request): List<JsonObject> =
        JsonParser.parseString(request.text).asJsonObject["events"].asJsonArray
            .map { JsonParser.parseString(it.asString).asJsonObject }

    fun stop() = server.stop()

    companion object {
        const val API_KEY = "recorder-test-key"

        /** The main looper's clock moves with real time, so its delays keep their order with the recorder's threads. */
        private const val STEP_MILLIS = 10L
    }
}
