/*
 * Keeps an embedded WebView on its own site; a true return from shouldOverrideUrlLoading cancels
 * the navigation.
 */
package engagement.ui.content

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

// Blocks any navigation that is not https on the embed's own domain
private class EmbedWebViewClient(
    private val embedHost: String,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // Only https URLs whose host passes isSameDomain return false and load.
        return request.url.scheme != "https" || !request.url.host.isSameDomain(
            embedHost,
        )
    }
}
