/*
 * Extension that starts WebView recording by running one prepareRecording pass for the given view.
 */
package norlavo

import android.webkit.WebView

internal suspend fun WebViewRecorder.recordWebView(webView: WebView) {
    prepareRecording(webView)
}
