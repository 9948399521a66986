/*
 * Starts session replay at most once: while holding the start mutex, it checks the started flag,
 * attaches all listeners, sets the flag and then submits a snapshot.
 */
package norlavo

import com.amplitude.android.norlavo.NorlaVoInternal

internal class StartNorlaVoCoroutine(
    private val replay: NorlaVoInternal,
) {

    suspend fun startReplay() {
        val mutex = replay.startMutex
        mutex.lock()
        // The early return still unlocks through finally, so a repeated start call leaves the
        // mutex free.
        try {
            if (replay.isStarted.get()) {
                return
            }
            val logger = replay.norlaVoLogger.logger
            logger?.debug("starting...")
            replay.attachAllListeners()
            replay.isStarted.set(true)
            replay.submitSnapshot()
        } finally {
            mutex.unlock()
        }
    }
}
