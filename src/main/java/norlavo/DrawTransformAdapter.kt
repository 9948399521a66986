/*
 * The DrawTransform of CanvasDrawer's draw context: transforms and clips go to the context's canvas
 * (Compose's own adapter for this is private).
 */
package norlavo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawTransform

/**
 * Applies a draw scope's transforms and clips straight to the context's canvas, where they
 * accumulate (nothing here undoes them); inset also shrinks the context's size, which size, center
 * and later calls then read.
 */
internal class DrawTransformAdapter(private val context: DrawContext) : DrawTransform {
    override val size: Size
        get() = context.size

    /**
     * Half of the current size, so it follows any inset already applied.
     */
    override val center: Offset
        get() = Offset(size.width / 2f, size.height / 2f)

    /**
     * Moves the origin to the top-left inset and shrinks each axis by both its insets; e.g. a
     * 100×50 size with insets 10, 5, 20, 5 becomes 70×40.
     */
    override fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        context.canvas.translate(left, top)
        context.size = Size(size.width - (left + right), size.height - (top + bottom))
    }

    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: ClipOp) =
        context.canvas.clipRect(left, top, right, bottom, clipOp)

    override fun clipPath(path: Path, clipOp: ClipOp) = context.canvas.clipPath(path, clipOp)

    override fun translate(left: Float, top: Float) = context.canvas.translate(left, top)

    /**
     * Rotates about the pivot rather than the origin: shift the pivot to the origin, rotate, shift
     * back; the three steps must keep this order.
     */
    override fun rotate(degrees: Float, pivot: Offset) {
        context.canvas.translate(pivot.x, pivot.y)
        context.canvas.rotate(degrees)
        context.canvas.translate(-pivot.x, -pivot.y)
    }

    /**
     * Same pivot steps as rotate; e.g. scale 2 about (10,10) keeps that point fixed and moves
     * (20,10) to (30,10).
     */
    override fun scale(scaleX: Float, scaleY: Float, pivot: Offset) {
        context.canvas.translate(pivot.x, pivot.y)
        context.canvas.scale(scaleX, scaleY)
        context.canvas.translate(-pivot.x, -pivot.y)
    }

    override fun transform(matrix: Matrix) = context.canvas.concat(matrix)
}
