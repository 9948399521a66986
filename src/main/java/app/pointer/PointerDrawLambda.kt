/*
 * Draws a pointer from the canvas size: one shape is filled with the given color, then a second is
 * stroked with a fixed color and a width of 1.
 */
package app.pointer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class PointerDrawLambda(
    private val color: Color,
) {
    /** Draws a filled downward triangle and a light outline along its two slanted edges. */
    fun drawPointer(canvas: DrawScope) {
        val leftTriangle = Path().apply {
            // centerX is half of canvas.size.width, e.g. 40 gives 20.
            val centerX = canvas.size.width / 2
            val tipY = canvas.size.height

            this.moveTo(centerX, tipY)
            this.lineTo(0f, 0f)
            this.lineTo(canvas.size.width, 0f)
            this.close()
        }
        val rightTriangle = Path().apply {
            val centerX = canvas.size.width / 2
            val tipY = canvas.size.height

            this.moveTo(centerX, tipY)
            this.lineTo(0f, 0f)
            // Unlike leftTriangle, this repeats moveTo(centerX, tipY) and has no close().
            this.moveTo(centerX, tipY)
            this.lineTo(canvas.size.width, 0f)
        }

        canvas.drawPath(leftTriangle, color)
        canvas.drawPath(
            rightTriangle,
            color = Color(226, 226, 226, 255),
            style = Stroke(width = 1f),
        )
    }
}
