/*
 * Draws a pointer from the canvas size: one shape is passed with the given color to E0, then a
 * second with a fixed color and a k_2 style of width 1.
 */
package app.pointer

import U0.W_2
import U0.w0_2
import W0.f_2
import W0.k_2

class PointerDrawLambda(
    private val color: Long,
) {
    /** Draws a filled downward triangle and a light outline along its two slanted edges. */
    fun drawPointer(canvas: f_2) {
        val leftTriangle = W_2.a().apply {
            // centerX is half of canvas.size.k(), e.g. 40 gives 20.
            val centerX = canvas.size.k() / 2
            val tipY = canvas.size.i()

            this.b(centerX, tipY)
            this.d(0f, 0f)
            this.d(canvas.size.k(), 0f)
            this.close()
        }
        val rightTriangle = W_2.a().apply {
            val centerX = canvas.size.k() / 2
            val tipY = canvas.size.i()

            this.b(centerX, tipY)
            this.d(0f, 0f)
            // Unlike leftTriangle, this repeats b(centerX, tipY) and has no close().
            this.b(centerX, tipY)
            this.d(canvas.size.k(), 0f)
        }

        canvas.E0(leftTriangle, color)
        canvas.E0(
            rightTriangle,
            color = w0_2.c(226, 226, 226, 255),
            style = k_2(width = 1f),
        )
    }
}
