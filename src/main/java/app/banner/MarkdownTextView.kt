/*
 * Renders markdown inside a Compose screen by hosting a platform TextView through AndroidView. The
 * factory builds and styles the view once, and each recomposition's update runs LinkTextStyler
 * over that same view with the current markdown, spacing and link handler. createMarkwon assembles
 * the parser with a colour and optional paragraph spacing. The URL span helpers replace plain
 * URLSpans with LinkSpan so that taps reach onLinkClick.
 */
package app.banner

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.Gravity
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.css.LocalNudgeTheme
import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.linkify.LinkifyPlugin

private val spacingDp: Dp = 8.dp

@Composable
internal fun MarkdownText(
    markdown: String,
    modifier: Modifier,
    color: Color,
    linkColor: Color,
    textAlign: Int,
    fontSize: Float,
    fontWeight: FontWeight,
    typeface: Typeface?,
    lineHeightMultiplier: Float = 1.5f,
    onLinkClick: ((String) -> Unit)?,
) {
    val context = LocalContext.current
    val localColors = LocalNudgeTheme.current
    // Null unless the theme sets paragraphSpacing; any non-null value turns on spacingDp converted
    // to pixels, e.g. 8dp at density 2.0 gives 16px.
    val paragraphSpacingPx =
        localColors.paragraphSpacing?.let {
            with(LocalDensity.current) { spacingDp.roundToPx() }
        }

    // AndroidView runs factory once per view and update on every recomposition, so anything that
    // can change between compositions has to be applied in update.
    AndroidView(
        factory = { ctx ->
            TextViewFactory(
                fontSize,
                color,
                textAlign,
                lineHeightMultiplier,
                linkColor,
                typeface,
                fontWeight,
            ).createTextView(ctx)
        },
        modifier = modifier,
        update = { husl ->
            LinkTextStyler(
                context,
                linkColor,
                paragraphSpacingPx,
                markdown,
                fontSize,
                lineHeightMultiplier,
                textAlign,
                onLinkClick,
            ).applyTo(husl)
        },
    )
}

internal fun TextView.applyTextLayout(
    fontSize: Float,
    lineHeightMultiplier: Float,
    textAlign: Int,
    densityScale: Float,
) = applyTextStyle(fontSize, lineHeightMultiplier, textAlign, densityScale)

private fun TextView.applyTextStyle(
    fontSize: Float,
    lineHeightMultiplier: Float,
    textAlign: Int,
    densityScale: Float,
) {
    setLineSpacing(0f, lineHeightMultiplier)
    // Keeps room for one line even when the text is empty: fontSize 16 at density 2.0 with
    // multiplier 1.5 gives a minHeight of 48px.
    minHeight = (fontSize * densityScale * lineHeightMultiplier).toInt()
    // 4 centres the text, 6 aligns it to the end, anything else to the start
    gravity = when (textAlign) {
        4 -> Gravity.CENTER
        6 -> Gravity.END or Gravity.CENTER_VERTICAL
        else -> Gravity.START or Gravity.CENTER_VERTICAL
    }
}

internal fun Spanned.replaceUrlSpans(
    spans: Array<URLSpan>,
    onLinkClick: (String) -> Unit,
): SpannableStringBuilder = rebuildUrlSpans(spans, onLinkClick)

fun createMarkwon(
    context: Context,
    color: Color,
    spacingPx: Int?,
): Markwon {
    val builder =
        Markwon
            .builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(TablePlugin.create(context))
            .usePlugin(TaskListPlugin.create(context))
            .usePlugin(StrikethroughPlugin.create())
            .usePlugin(LinkifyPlugin.create(Linkify.WEB_URLS))
            .usePlugin(ColorSpanPlugin(color))
    // The spacing plugin is added last and only when a pixel value was given; without it the
    // parser gets only the six plugins above.
    if (spacingPx != null) builder.usePlugin(ParagraphPlugin(spacingPx))
    return builder.build()
}

private fun Spanned.rebuildUrlSpans(
    urlSpans: Array<URLSpan>,
    onLinkClick: (String) -> Unit,
): SpannableStringBuilder =
    SpannableStringBuilder(this).apply {
        for (original in urlSpans) {
            // Each span is removed from the copy, but its start, end and flags are read from the
            // receiver, because the copy no longer reports a range once the span is gone. Each
            // LinkSpan then covers exactly the original range. An empty array returns a plain
            // copy.
            removeSpan(original)
            setSpan(
                LinkSpan(original.url, onLinkClick),
                this@rebuildUrlSpans.getSpanStart(original),
                this@rebuildUrlSpans.getSpanEnd(original),
                this@rebuildUrlSpans.getSpanFlags(original),
            )
        }
    }
