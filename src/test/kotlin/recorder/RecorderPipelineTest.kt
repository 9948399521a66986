/*
 * The recorder's pipeline (storage, upload, remote config, sampling) as the recorder runs it: a
 * screen is recorded, stored in files and uploaded to the stand-in server.
 */
package recorder

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.amplitude.android.norlavo.config.RecordLogLevel
import com.amplitude.android.norlavo.config.RecordLogOptions
import com.amplitude.android.sessionreplay.NorlaVoInternal
import norlavo.SessionSampler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import java.io.File

/**
 * Checks the recorder's storage, upload, remote-config and sampling steps end to end: each test
 * builds a one-text screen and a NorlaVoInternal pointed at the harness's server, waits until a
 * full snapshot (event type 2) sits in a stored block file, then asks for a flush and reads back
 * the requests and files. The harness stands between the tests and the recorder, stepping the main
 * looper and the recorder's thread, and the server's answers for upload status or remote config
 * are set before the step that needs them.
 */
@RunWith(RobolectricTestRunner::class)
class RecorderPipelineTest {
    private val harness = RecorderHarness()

    @After
    fun tearDown() = harness.stop()

    private fun screen(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setContentView(LinearLayout(this).apply { addView(TextView(this@apply.context).apply { text = "Hello" }) })
    }

    /**
     * Block files of the recorder's private directory, sorted by name; a directory that cannot be
     * listed gives an empty list.
     */
    private fun storedBlocks(context: Context): List<String> =
        context.getDir("amplitude-session-replay", Context.MODE_PRIVATE).list().orEmpty().sorted()

    /**
     * A block counts as recorded once it holds a type-2 event; shouldRecord must also be true, so
     * a sampled-out recorder times out here.
     */
    private fun recorded(recorder: NorlaVoInternal) = harness.waitFor("the first full snapshot") {
        recorder.shouldRecord() && storedBlocks(recorder.context).any {
            File(recorder.context.getDir("amplitude-session-replay", 0), it).readText().contains("\"type\":2,")
        }
    }

    /** The sequence number of an upload's block. */
    private fun sequence(upload: StubServer.Request) = upload.query!!.substringAfter("seq_number=").substringBefore('&')

    /**
     * Blocks and uploads are matched by the text after a file name's last dot, which the test
     * compares with the seq_number of each upload.
     */
    @Test
    fun storedEventsAreUploadedInOrderAndTheBlocksDeleted() {
        val activity = screen()
        val recorder = harness.recorder(activity)
        recorded(recorder)
        recorder.flush()
        // Over the session's blocks in sequence order: the meta event may end one block and the
        // full snapshot start the next.
        fun uploads() = harness.uploads().filter { it.query!!.contains("session_id=1001&") }.sortedBy { sequence(it).toInt() }
        fun types() = uploads().flatMap { harness.eventsOf(it) }.map { it["type"].asInt }
        harness.waitFor("the meta event and the full snapshot uploaded") { types().containsAll(listOf(4, 2)) }

        // The meta event (type 4) comes before the full snapshot (type 2) even when they were
        // uploaded in two blocks.
        assertEquals(listOf(4, 2), types().take(2))
        val uploaded = uploads().map { sequence(it) }
        harness.waitFor("the uploaded blocks deleted") { storedBlocks(activity).none { it.substringAfterLast('.') in uploaded } }
    }

    @Test
    fun failedUploadKeepsTheBlockForRetry() {
        // The upload endpoint answers 500 to a well-formed upload, so the recorder sees a failure
        // on this block.
        harness.uploadStatus = 500
        val activity = screen()
        val recorder = harness.recorder(activity)
        recorded(recorder)
        val block = storedBlocks(activity).first { File(activity.getDir("amplitude-session-replay", 0), it).readText().contains("\"type\":2,") }
        val seq = block.substringAfterLast('.')
        recorder.flush()
        harness.waitFor("a failed upload of the block") { harness.uploads().any { it.query!!.contains("seq_number=$seq&") } }
        // A short wait after the failed request gives the recorder time to act on the 500 before
        // the file is checked.
        harness.settle(300)
        assertTrue(block in storedBlocks(activity))

        // With the status back to 200, a second flush must retry the same block and delete it
        // after success.
        harness.uploadStatus = 200
        recorder.flush()
        harness.waitFor("the retried block deleted") { block !in storedBlocks(activity) }
    }

    @Test
    fun sessionOutsideTheSampleIsNotRecorded() {
        // This config has no samplingConfig, so the local sample rate of 0.5 is the one in force.
        remoteConfig("""{"privacyConfig":{"defaultMaskLevel":"medium"}}""")
        // Picks the first session id between 2000 and 3000 that SessionSampler at rate 0.5 leaves
        // out, so the recorder below is built with an unsampled session.
        val unsampled = (2000L..3000L).first { !SessionSampler(0.5).isSampled(it.toString()) }
        val activity = screen()
        val recorder = NorlaVoInternal(
            apiKey = RecorderHarness.API_KEY, context = activity, deviceId = "device-1", sessionId = unsampled,
            sampleRate = 0.5, serverUrl = harness.serverUrl, library = "recorder-test/1.0",
        )
        harness.settle(1500)
        recorder.flush()
        harness.settle(500)
        // Neither recording nor any upload request is allowed for a session outside the sample.
        assertFalse(recorder.shouldRecord())
        assertTrue(harness.uploads().isEmpty())
    }

    @Test
    fun remoteConfigMaskLevelApplies() {
        remoteConfig("""{"samplingConfig":{"captureEnabled":true,"sampleRate":1.0},"privacyConfig":{"defaultMaskLevel":"conservative"}}""")
        val recorder = harness.recorder(screen())
        recorded(recorder)
        harness.settle(1500) // the diagnostics event follows the full snapshot by a second
        recorder.flush()
        harness.waitFor("the diagnostics event") { harness.events().any { it["type"].asInt == 5 } }
        val stats = harness.events().first { it["type"].asInt == 5 }["data"].asJsonObject["payload"].asJsonObject["stats"].asJsonObject
        assertEquals("CONSERVATIVE", stats["maskLevel"].asString)
    }

    @Test
    fun remoteConfigSampleRateApplies() {
        // The remote sampleRate of 0.0 has to win over the local 1.0 that harness.recorder passes.
        remoteConfig("""{"samplingConfig":{"captureEnabled":true,"sampleRate":0.0}}""")
        val recorder = harness.recorder(screen())
        // The check waits until the config request has arrived, then allows 500 ms for its answer
        // to be applied.
        harness.waitFor("the remote config") { harness.server.received("/recorder/sessions/v2/config").isNotEmpty() }
        harness.settle(500)
        assertFalse(recorder.shouldRecord())
        assertEquals(0.0, recorder.resolvedSampleRate, 0.0)
    }

    @Test
    fun filesRotatePastTheirSizeLimit() {
        val activity = screen()
        // Built directly so recordLogOptions can raise maxMessageLength; it is set as
        // harness.recorder so each step waits on its thread.
        val recorder = NorlaVoInternal(
            apiKey = RecorderHarness.API_KEY, context = activity, deviceId = "device-1", sessionId = 1001L,
            sampleRate = 1.0, serverUrl = harness.serverUrl, library = "recorder-test/1.0",
            recordLogOptions = RecordLogOptions(maxMessageLength = 2_000_000),
        ).also { harness.recorder = it }
        recorded(recorder)
        val before = storedBlocks(activity)
        // Five messages of 2,000,000 characters each add about 10 MB, more than one file of at
        // most 9 MiB can hold, so a new file is needed.
        repeat(5) { recorder.recordLog(RecordLogLevel.INFO, "x".repeat(2_000_000)) }
        harness.waitFor("a second file") { storedBlocks(activity).size > before.size }
        val sizes = storedBlocks(activity).map { File(activity.getDir("amplitude-session-replay", 0), it).length() }
        assertTrue(sizes.all { it <= 9L * 1024 * 1024 })
    }

    /**
     * Called before the recorder is built in each test, so the recorder's request to the config
     * path gets json as its answer.
     */
    private fun remoteConfig(json: String) {
        harness.server.handle("/recorder/sessions/v2/config") { StubServer.Response(200, json) }
    }
}
