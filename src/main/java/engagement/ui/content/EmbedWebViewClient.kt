/*
 * Keeps an embedded WebView on its own site; a true return from shouldOverrideUrlLoading cancels
 * the navigation.
 */
package engagement.ui.content

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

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

// Two hosts count as the same site when their registrable domains (the public suffix and the label
// before it) match; a host without one, such as an IP address, must match whole.
internal fun String?.isSameDomain(other: String): Boolean =
    this != null && domainSuffix(this) == domainSuffix(other)

private fun domainSuffix(host: String): List<String> =
    ("https://$host/".toHttpUrlOrNull()?.topPrivateDomain() ?: host).lowercase(Locale.ROOT).split('.')
