/*
 * Gives each um.q_2 node one ForegroundColorSpan in the given color, converting the color to ARGB
 * each time a span is built.
 */
package app.banner

import android.text.style.ForegroundColorSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import org.commonmark.node.Link

class ColorSpanPlugin internal constructor(private val color: Color) : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.appendFactory(Link::class.java) { _, _ ->
            arrayOf(ForegroundColorSpan(color.toArgb()))
        }
    }
}
