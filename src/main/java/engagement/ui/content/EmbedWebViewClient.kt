/*
 * Keeps an embedded WebView on its own site; a true return from shouldOverrideUrlLoading cancels
 * the navigation.
 */
package engagement.ui.content

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Locale

// Blocks any navigation that is not https on the embed's own domain
internal class EmbedWebViewClient(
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

// Two hosts count as the same site when their last two labels match.
internal fun String?.isSameDomain(other: String): Boolean =
    this != null && domainSuffix(this) == domainSuffix(other)

private fun domainSuffix(host: String): List<String> =
    host.lowercase(Locale.ROOT).split('.').takeLast(2)
