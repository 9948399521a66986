/*
 * Stops replay while holding the start mutex, so it never overlaps another holder. It does nothing
 * unless started, and clears the started flag only after flushing.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal
import kotlinx.coroutines.sync.withLock

internal suspend fun NorlaVoInternal.stopReplay(): Unit =
    startMutex.withLock {
        if (!isStarted.get()) {
            return@withLock
        }
        norlaVoLogger.debug("stopping...")
        detachAllListeners()
        webViewManager.stop()

        flutterViewManager.stop()

        flush()

        debugServer.stop()

        isStarted.set(false)
    }
