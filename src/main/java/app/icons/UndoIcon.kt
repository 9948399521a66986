/*
 * Builds a constant vector icon named AutoMirrored.Filled.Undo on the first getUndo call and keeps
 * it in cachedIcon, and later calls return that stored object. Its path mixes straight and curved
 * segments from one builder chain.
 */
package app.icons

import I1.h_2
import U0.Z1_2
import U0.a2_2
import U0.b2_2
import U0.u0_2
import a1.d_2
import a1.f_2
import a1.o_2
import i0.a_2

object UndoIcon {
    /**
     * Stays null until getUndo first completes, and is never changed after that.
     */
    private var cachedIcon: d_2? = null

    // Builds the vector on first use and returns the cached one afterwards.
    public fun getUndo(iconFactory: a_2): d_2 {
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }
        val built = d_2.a_2.d(d_2.a_2("AutoMirrored.Filled.Undo", h_2.j(24.0f), h_2.j(24.0f), 24.0f, 24.0f, 0L, 0, true, 96, null), f_2().i(12.5f, 8.0f).c(-2.65f, 0.0f, -5.05f, 0.99f, -6.9f, 2.6f).g(2.0f, 7.0f).m(9.0f).f(9.0f).h(-3.62f, -3.62f).c(1.39f, -1.16f, 3.16f, -1.88f, 5.12f, -1.88f).c(3.54f, 0.0f, 6.55f, 2.31f, 7.6f, 5.5f).h(2.37f, -0.78f).b(21.08f, 11.03f, 17.15f, 8.0f, 12.5f, 8.0f).a().d(), o_2.a(), "", Z1_2(u0_2.b.a(), null), 1.0f, null, 1.0f, 1.0f, a2_2.b.a(), b2_2.a.a(), 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).f();
        cachedIcon = built;
        return built;
    }
}
