/*
 * Turns a layout's measured size into an offset and stores it in shared state on each positioning
 * callback.
 */
package app.banner

import I1.d_2
import I1.r_2
import I1.s_2
import androidx.compose.runtime.MutableState
import l1.y_2

private class PinPositionListener(private val density: d_2, private val state: MutableState<Long>) {
    fun onPositioned(coordinates: y_2) {
        val widthPx = density.x1(r_2.f(coordinates.a()))
        val heightPx = density.x1(r_2.g(coordinates.a()))
        // Both sizes are truncated by toInt, and height goes into s_2.a before width.
        setOffsetState(state, s_2.a(heightPx.toInt(), widthPx.toInt()))
    }
}
