/*
 * Wraps WebView.evaluateJavascript as a suspend call that resumes with the script's result string,
 * which may be null.
 */
package norlavo

import android.webkit.WebView
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object WebViewJsEvaluator {
    suspend fun evaluateJavascriptSuspend(
        webView: WebView,
        script: String,
    ): String? =
        suspendCancellableCoroutine { cont ->
            webView.evaluateJavascript(script) { result -> cont.resume(result) }
        }
}
