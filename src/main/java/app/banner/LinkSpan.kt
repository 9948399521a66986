/*
 * URL span that hands the tapped URL to a callback before the default URLSpan click handling runs.
 */
package app.banner

import android.text.style.URLSpan
import android.view.View

internal class LinkSpan(
    url: String,
    private val onLinkTap: (String) -> Unit
) : URLSpan(url) {
    override fun onClick(widget: View) {
        val url = getURL()
        onLinkTap(url)
        super.onClick(widget) // open link
    }
}
