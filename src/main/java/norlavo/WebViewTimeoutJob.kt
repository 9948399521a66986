/*
 * Runs one WebView recording pass under the recorder's mutex, limited to 500 ms.
 */
package norlavo

import android.webkit.WebView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun WebViewRecorder.runWebViewTimeoutJob(webView: WebView) {
    // tryLock never waits, so an overlapping call warns and returns at once.
    if (!mutex.tryLock()) {
        logger?.warn(WebviewCheckSkippedMessage)
        return
    }
    try {
        withTimeout(500L) {
            recordWebView(webView)
        }
    } catch (e: Exception) {
        // Rethrowing lets cancellation, including the timeout's own exception, propagate instead
        // of being logged.
        if (e is CancellationException) throw e
        logger?.error(e, WebviewCheckErrorMessage(e))
    } finally {
        mutex.unlock()
    }
}
