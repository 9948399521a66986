/*
 * Lazily builds a log message naming the last URL recorded by the web view recorder being cleared.
 */
package norlavo

internal class WebViewClearMessage(
    private val webViewData: WebViewRecorder
) : () -> String {
    override fun invoke(): String { return "[Webview] Clearing WebViewData for URL: ${webViewData.lastUrl}" }
}
