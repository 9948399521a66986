/*
 * Builds a WebView that fills its parent, uses a client given clientKey, runs JavaScript with file
 * and content access turned off and mixed content blocked, and then starts loading pageUrl. Each
 * call returns a new view for the caller to attach.
 */
package engagement.ui.content

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Creates and configures a WebView that loads [pageUrl].
 */
class WebViewFactory(
    private val clientKey: String,
    private val pageUrl: String
) {
    fun createWebView(context: Context): WebView {
        return WebView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webViewClient = EmbedWebViewClient(clientKey)
            settings.apply {
                javaScriptEnabled = true
                allowFileAccess = false
                allowContentAccess = false
                // An HTTPS page will not load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Loading starts last, so the first navigation already uses the client and settings
            // above.
            loadUrl(pageUrl)
        }
    }
}
