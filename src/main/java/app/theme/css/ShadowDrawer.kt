/*
 * Draws a filled, optionally blurred copy of a shape behind content as its shadow. Each call makes
 * a new Paint, adds a blur mask filter when the radius is nonzero, sizes the shape's outline to
 * the draw area grown by spread on every side, and draws it at the offset. The canvas is
 * translated back after drawing, so later draws in the same scope keep the original origin.
 */
package app.theme.css

import android.graphics.BlurMaskFilter
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

/**
 * A drawBehind action that draws a blurred shadow of [shape], grown by
 * [spread] on every side and moved by [offsetX] and [offsetY].
 */
internal class ShadowDrawer(
    private val blurRadius: Float,
    private val color: Color,
    private val spread: Float,
    private val offsetX: Float,
    private val offsetY: Float,
    private val shape: Shape,
) : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        with(drawBehind) {
            val canvas = drawContext.canvas

            val paint = Paint()
            val framePaint = paint.asFrameworkPaint()

            if (blurRadius.dp != 0.dp) {
                // Converts the blur radius into the mask filter's blur radius.
                val sigma = blurRadius.dp.toPx() * 0.8366f
                framePaint.maskFilter = BlurMaskFilter(
                    sigma,
                    BlurMaskFilter.Blur.NORMAL,
                )
            }

            framePaint.color = color.toArgb()

            val spreadPx = spread.dp.toPx()
            // The outline is laid out from the origin, so spread is subtracted to center the grown
            // shape; for example, offsetX 4 and spread 2 at density 1 give dOffX 2.
            val dOffX = offsetX.dp.toPx() - spreadPx
            val dOffY = offsetY.dp.toPx() - spreadPx

            val spreadSize = Size(
                size.width + 2 * spreadPx,
                size.height + 2 * spreadPx,
            )

            // A negative spread of half the size or more leaves no area, and nothing is drawn.
            if (spreadSize.width > 0 && spreadSize.height > 0) {
                val path = Path()
                val outline = shape.createOutline(
                    size = spreadSize,
                    layoutDirection = layoutDirection,
                    density = this@with,
                )
                path.addOutline(outline)

                canvas.translate(dOffX, dOffY)
                canvas.drawPath(path, paint)
                canvas.translate(-dOffX, -dOffY)
            }
        }
    }
}
