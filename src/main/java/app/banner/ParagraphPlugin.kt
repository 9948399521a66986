/*
 * Maps um.x_2 nodes to a Dj.g_2 span built from the nullable alignment and installs NodeVisitor.
 */
package app.banner

class ParagraphPlugin internal constructor(private val alignment: Int?) : Aj.a_2() {
    override fun b(builder: Aj.j_2.a_2) {
        builder.a(um.x_2::class.java) { _, _ ->
            Dj.g_2(alignment)
        }
    }

    override fun j(builder: Aj.l_2.b_2) {
        builder.c(NodeVisitor())
    }
}
