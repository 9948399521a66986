/*
 * Clears the recorder's last URL, handshake flag and web message state while holding its mutex,
 * closing any open API handle before dropping it.
 */
package norlavo

import kotlinx.coroutines.sync.withLock

internal suspend fun resetSession(recorder: WebViewRecorder) {
    recorder.mutex.withLock {
        recorder.lastUrl = null
        recorder.handshakeComplete = false

        val webMessageManager = recorder.webMessageManager
        webMessageManager.myAPI?.close()
        webMessageManager.myAPI = null
        webMessageManager.recordingId = null
        webMessageManager.pending = null
    }
}
