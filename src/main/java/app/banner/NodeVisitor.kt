/*
 * Registered by ParagraphPlugin. For nodes where visitor.t returns true, it calls B, and it calls
 * y only for nodes that are not um.x_2.
 */
package app.banner

class NodeVisitor internal constructor() : Aj.b_2() {
    override fun b(visitor: Aj.l_2, node: um.u_2) {
        if (visitor.t(node)) {
            visitor.B()
            // Paragraphs get no extra line after them
            if (node !is um.x_2) {
                visitor.y()
            }
        }
    }
}
