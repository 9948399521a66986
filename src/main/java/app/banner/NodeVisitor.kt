/*
 * Registered by ParagraphPlugin. For nodes where visitor.t returns true, it calls B, and it calls
 * y only for nodes that are not um.x_2.
 */
package app.banner

import io.noties.markwon.BlockHandlerDef
import io.noties.markwon.MarkwonVisitor
import org.commonmark.node.Node
import org.commonmark.node.Paragraph

class NodeVisitor internal constructor() : BlockHandlerDef() {
    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        if (visitor.hasNext(node)) {
            visitor.ensureNewLine()
            // Paragraphs get no extra line after them
            if (node !is Paragraph) {
                visitor.forceNewLine()
            }
        }
    }
}
