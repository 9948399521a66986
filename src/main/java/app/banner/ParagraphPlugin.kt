/*
 * Maps um.x_2 nodes to a Dj.g_2 span built from the nullable alignment and installs NodeVisitor.
 */
package app.banner

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.Paragraph

class ParagraphPlugin internal constructor(private val alignment: Int) : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Paragraph::class.java) { _, _ ->
            LastLineSpacingSpan(alignment)
        }
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.blockHandler(NodeVisitor())
    }
}
