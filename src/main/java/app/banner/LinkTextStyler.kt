/*
 * Renders markdown into an existing TextView, applies layout settings and, when a tap callback is
 * given, replaces the text's URL spans through replaceUrlSpans. The steps must run in this order
 * because the span scan reads the text that setMarkdown has just produced.
 */
package app.banner

import android.content.Context
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.core.view.ViewCompat

internal class LinkTextStyler(
    private val context: Context,
    private val color: Color,
    private val linkColor: Int?,
    private val text: String,
    private val textSize: Float,
    private val lineSpacing: Float,
    private val alignment: Int,
    private val onLinkTap: ((String) -> Unit)?
) {
    fun applyTo(textView: TextView) {
        val markwon = createMarkwon(context, color, linkColor)
        markwon.setMarkdown(textView, text)
        ViewCompat.setAccessibilityLiveRegion(textView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE)
        textView.applyTextLayout(textSize, lineSpacing, alignment, context.resources.displayMetrics.density)
        if (onLinkTap != null) {
            (textView.text as? Spanned)?.let { spanned ->
                val spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
                if (spans.isNotEmpty()) {
                    textView.text = spanned.replaceUrlSpans(spans, onLinkTap)
                }
            }
        }
    }
}
