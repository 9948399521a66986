/*
 * Parses one raw JSON event for a replay session. Gson decodes it to an EmbeddedEvent, the session
 * parser converts that, and onEvent receives the result. Exception types pick the log level.
 */
package norlavo

import com.amplitude.android.sessionreplay.internal.embedded.EmbeddedEvent
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal suspend fun ReplaySession.parseEvent(rawEvent: String) {
    // Stops before any parsing if the coroutine is already cancelled.
    coroutineContext.ensureActive()

    val eventParseResult =
        try {
            // The !! makes a null decode throw, so it lands in the failure branch.
            val embeddedEvent = parser.gson.fromJson(rawEvent, EmbeddedEvent::class.java)!!
            Result.success(parser.parse(embeddedEvent))
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    // Forward a parsed event before logging any failure.
    eventParseResult.getOrNull()?.let { replayEvent ->
        coroutineContext.ensureActive()
        onEvent?.invoke(replayEvent)
    }

    eventParseResult.onFailure { ex ->
        when (ex) {
            is ReplayParseException, is ReplayEventException -> {
                logger?.warn(RecorderErrorLog(this, ex))
            }
            is IncrementalBeforeFullSnapshotException -> {
                // An incremental event before a full snapshot marks the session stale and is
                // logged only at debug level.
                markStale()
                logger?.debug(ErrorLogMessage(this, ex))
            }
            else -> {
                logger?.error(ex, EventProcessingErrorMessage(this, ex))
            }
        }
    }
}
