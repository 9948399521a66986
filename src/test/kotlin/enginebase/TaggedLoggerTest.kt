/*
 * The SDK's log reaches the in-memory sink the debug overlay's logs tab reads, filtered by level.
 */
package enginebase

import app.debug.logs.LogSink
import engagement.LogLevel
import engagement.TaggedLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaggedLoggerTest {
    /**
     * LogSink's general log is shared across tests and keeps earlier entries, so the size is
     * recorded before the block runs and only the entries added after it are returned, as level
     * and message pairs.
     */
    private fun sinkAfter(block: TaggedLogger.() -> Unit): List<Pair<LogLevel, String>> {
        val before = LogSink.generalLogs().value.size
        TaggedLogger().block()
        return LogSink.generalLogs().value.drop(before).map { it.level to it.message }
    }

    @Test
    fun loggedMessagesReachTheSink() {
        // Two arguments to debug are expected to arrive joined with ", " ("a", 1 gives "a, 1").
        // The lambda overload of verbose is expected to log the string its block returns.
        assertEquals(
            listOf(LogLevel.DEBUG to "a, 1", LogLevel.VERBOSE to "lazy", LogLevel.ERROR to "failed"),
            sinkAfter { debug("a", 1); verbose { "lazy" }; error("failed") },
        )
    }

    @Test
    fun errorsAndWarningsReachTheSinkBelowTheLevelAndNoneSilencesAll() {
        // With the level at ERROR, the verbose and debug calls add nothing, but the warn is
        // expected in the sink next to the error.
        assertEquals(
            listOf(LogLevel.WARN to "careful", LogLevel.ERROR to "broken"),
            sinkAfter { setLogLevel(LogLevel.ERROR); verbose("hidden"); debug { "hidden too" }; warn("careful"); error("broken") },
        )
        // At NONE, even an error adds no entry.
        assertEquals(emptyList<Pair<LogLevel, String>>(), sinkAfter { setLogLevel(LogLevel.NONE); error("nothing") })
    }
}
