/*
 * Builds a constant vector icon named AutoMirrored.Filled.ArrowBack on the first getArrowBack call
 * and stores it in cachedIcon. Later calls return that stored object without rebuilding it.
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

object ArrowBackIcon {
    private var cachedIcon: d_2? = null

    // Builds the vector on first use and returns the cached one afterwards.
    public fun getArrowBack(iconFactory: a_2): d_2 {
        // Read into a local so the null check can smart-cast it, since a mutable property cannot
        // be smart-cast.
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }
        val built = d_2.a_2.d(d_2.a_2("AutoMirrored.Filled.ArrowBack", h_2.j(24.0f), h_2.j(24.0f), 24.0f, 24.0f, 0L, 0, true, 96, null), f_2().i(20.0f, 11.0f).e(7.83f).h(5.59f, -5.59f).g(12.0f, 4.0f).h(-8.0f, 8.0f).h(8.0f, 8.0f).h(1.41f, -1.41f).g(7.83f, 13.0f).e(20.0f).m(-2.0f).a().d(), o_2.a(), "", Z1_2(u0_2.b.a(), null), 1.0f, null, 1.0f, 1.0f, a2_2.b.a(), b2_2.a.a(), 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).f();
        cachedIcon = built;
        return built;
    }
}
