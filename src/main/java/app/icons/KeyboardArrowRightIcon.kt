/*
 * Builds a constant vector icon named AutoMirrored.Filled.KeyboardArrowRight on the first
 * getKeyboardArrowRight call and keeps it in cachedIcon. Every later call returns that stored
 * object.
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

object KeyboardArrowRightIcon {
    private var cachedIcon: d_2? = null

    // Builds the vector on first use and returns the cached one afterwards.
    public fun getKeyboardArrowRight(iconFactory: a_2): d_2 {
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }
        val built = d_2.a_2.d(d_2.a_2("AutoMirrored.Filled.KeyboardArrowRight", h_2.j(24.0f), h_2.j(24.0f), 24.0f, 24.0f, 0L, 0, true, 96, null), f_2().i(8.59f, 16.59f).g(13.17f, 12.0f).g(8.59f, 7.41f).g(10.0f, 6.0f).h(6.0f, 6.0f).h(-6.0f, 6.0f).h(-1.41f, -1.41f).a().d(), o_2.a(), "", Z1_2(u0_2.b.a(), null), 1.0f, null, 1.0f, 1.0f, a2_2.b.a(), b2_2.a.a(), 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).f();
        // Stored before returning, so the builder chain on the line above runs only while the
        // field is still null.
        cachedIcon = built;
        return built;
    }
}
