/*
 * A Canvas that passes drawing on to another one, except that text and bitmaps are replaced by
 * filled boxes in the paint's colour: a masked view keeps its shapes and colours but shows no
 * content. Shapes, clips and transforms are passed on unchanged.
 */
package norlavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region

/**
 * Drawing calls reach the delegate only through these overrides: each save, transform and clip
 * goes straight to it, so every masking box lands under the same matrix and clip as the content it
 * hides.
 */
internal class MaskingCanvas(private val delegate: Canvas) : Canvas() {
    /**
     * Reused for every box, so box() sets its colour, alpha and style each time instead of keeping
     * values from the previous call.
     */
    private val boxPaint = Paint()

    /**
     * A null paint (drawPicture) gives a fully opaque MASK_COLOR box; otherwise the box takes the
     * caller's colour and alpha, so a faded image becomes an equally faded box.
     */
    private fun box(left: Float, top: Float, right: Float, bottom: Float, paint: Paint?) {
        boxPaint.color = paint?.color ?: MASK_COLOR
        boxPaint.alpha = paint?.alpha ?: 255
        boxPaint.style = Paint.Style.FILL
        delegate.drawRect(left, top, right, bottom, boxPaint)
    }

    /**
     * Spans the measured width of the chars start until end, from ascent above the baseline y to
     * descent below it. For example, with x=10, y=100, ascent -20, descent 5 and a width of 60,
     * the box is 10,80 to 70,105.
     */
    private fun textBox(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
        val metrics = paint.fontMetrics
        box(x, y + metrics.ascent, x + paint.measureText(text, start, end), y + metrics.descent, paint)
    }

    override fun getWidth(): Int = delegate.width

    override fun getHeight(): Int = delegate.height

    override fun isHardwareAccelerated(): Boolean = false

    /**
     * Save, layer and restore calls all act on the delegate's own stack, so the counts returned
     * here are valid for restoreToCount and getSaveCount.
     */
    override fun save(): Int = delegate.save()

    override fun saveLayer(bounds: RectF?, paint: Paint?): Int = delegate.saveLayer(bounds, paint)

    override fun saveLayer(left: Float, top: Float, right: Float, bottom: Float, paint: Paint?): Int =
        delegate.saveLayer(left, top, right, bottom, paint)

    override fun saveLayerAlpha(bounds: RectF?, alpha: Int): Int = delegate.saveLayerAlpha(bounds, alpha)

    override fun saveLayerAlpha(left: Float, top: Float, right: Float, bottom: Float, alpha: Int): Int =
        delegate.saveLayerAlpha(left, top, right, bottom, alpha)

    override fun restore() = delegate.restore()

    override fun getSaveCount(): Int = delegate.saveCount

    override fun restoreToCount(saveCount: Int) = delegate.restoreToCount(saveCount)

    /**
     * Transforms change the delegate's matrix, which later boxes inherit.
     */
    override fun translate(dx: Float, dy: Float) = delegate.translate(dx, dy)

    override fun scale(sx: Float, sy: Float) = delegate.scale(sx, sy)

    override fun rotate(degrees: Float) = delegate.rotate(degrees)

    override fun skew(sx: Float, sy: Float) = delegate.skew(sx, sy)

    override fun concat(matrix: Matrix?) = delegate.concat(matrix)

    override fun setMatrix(matrix: Matrix?) = delegate.setMatrix(matrix)

    @Deprecated("Deprecated in Canvas")
    override fun getMatrix(ctm: Matrix) = delegate.getMatrix(ctm)

    /**
     * Clips are applied on the delegate, so a box outside the visible area is cut just as the
     * hidden content would be.
     */
    override fun clipRect(rect: RectF): Boolean = delegate.clipRect(rect)

    override fun clipRect(rect: Rect): Boolean = delegate.clipRect(rect)

    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float): Boolean =
        delegate.clipRect(left, top, right, bottom)

    override fun clipRect(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        delegate.clipRect(left, top, right, bottom)

    @Deprecated("Deprecated in Canvas")
    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, op: Region.Op): Boolean =
        delegate.clipRect(left, top, right, bottom, op)

    override fun clipOutRect(left: Float, top: Float, right: Float, bottom: Float): Boolean =
        delegate.clipOutRect(left, top, right, bottom)

    override fun clipPath(path: Path): Boolean = delegate.clipPath(path)

    override fun clipOutPath(path: Path): Boolean = delegate.clipOutPath(path)

    override fun getClipBounds(bounds: Rect): Boolean = delegate.getClipBounds(bounds)

    /**
     * Colours, rects, ovals, arcs, lines and paths are drawn with the caller's own paint,
     * unmasked.
     */
    override fun drawColor(color: Int) = delegate.drawColor(color)

    override fun drawARGB(a: Int, r: Int, g: Int, b: Int) = delegate.drawARGB(a, r, g, b)

    override fun drawPaint(paint: Paint) = delegate.drawPaint(paint)

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) =
        delegate.drawRect(left, top, right, bottom, paint)

    override fun drawRect(rect: RectF, paint: Paint) = delegate.drawRect(rect, paint)

    override fun drawRect(r: Rect, paint: Paint) = delegate.drawRect(r, paint)

    override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) = delegate.drawRoundRect(rect, rx, ry, paint)

    override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) =
        delegate.drawRoundRect(left, top, right, bottom, rx, ry, paint)

    override fun drawOval(oval: RectF, paint: Paint) = delegate.drawOval(oval, paint)

    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) = delegate.drawCircle(cx, cy, radius, paint)

    override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) =
        delegate.drawArc(oval, startAngle, sweepAngle, useCenter, paint)

    override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) =
        delegate.drawLine(startX, startY, stopX, stopY, paint)

    override fun drawLines(pts: FloatArray, paint: Paint) = delegate.drawLines(pts, paint)

    override fun drawPath(path: Path, paint: Paint) = delegate.drawPath(path, paint)

    /**
     * A picture is replaced by a box at the current origin with the picture's size, in MASK_COLOR
     * because no paint is given.
     */
    override fun drawPicture(picture: Picture) {
        box(0f, 0f, picture.width.toFloat(), picture.height.toFloat(), null)
    }

    /**
     * The box has the bitmap's pixel size, placed at left,top.
     */
    override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) =
        box(left, top, left + bitmap.width, top + bitmap.height, paint)

    /**
     * Only dst decides the box; the src sub-rectangle is ignored.
     */
    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) =
        box(dst.left, dst.top, dst.right, dst.bottom, paint)

    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) =
        box(dst.left.toFloat(), dst.top.toFloat(), dst.right.toFloat(), dst.bottom.toFloat(), paint)

    /**
     * mapRect turns the bitmap's rectangle into the axis-aligned bounds of its transformed shape.
     * For example, a 100x50 bitmap under a 90-degree rotation about the origin yields -50,0 to
     * 0,100, and a tilted bitmap gets a box larger than itself.
     */
    override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) {
        val bounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(bounds)
        box(bounds.left, bounds.top, bounds.right, bounds.bottom, paint)
    }

    /**
     * Copies the count chars from index into a new String, so the range to measure becomes 0 until
     * count.
     */
    override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) =
        textBox(String(text, index, count), 0, count, x, y, paint)

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) = textBox(text, 0, text.length, x, y, paint)

    override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
        textBox(text, start, end, x, y, paint)

    override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
        textBox(text, start, end, x, y, paint)

    /**
     * The context range and isRtl are ignored; only the run's own chars are measured, and the box
     * starts at x.
     */
    override fun drawTextRun(
        text: CharArray,
        index: Int,
        count: Int,
        contextIndex: Int,
        contextCount: Int,
        x: Float,
        y: Float,
        isRtl: Boolean,
        paint: Paint,
    ) = textBox(String(text, index, count), 0, count, x, y, paint)

    override fun drawTextRun(
        text: CharSequence,
        start: Int,
        end: Int,
        contextStart: Int,
        contextEnd: Int,
        x: Float,
        y: Float,
        isRtl: Boolean,
        paint: Paint,
    ) = textBox(text, start, end, x, y, paint)

    /**
     * The box covers the path's bounds, not the glyphs placed along it; hOffset and vOffset play
     * no part.
     */
    override fun drawTextOnPath(text: String, path: Path, hOffset: Float, vOffset: Float, paint: Paint) {
        val bounds = RectF()
        path.computeBounds(bounds, true)
        box(bounds.left, bounds.top, bounds.right, bounds.bottom, paint)
    }

    companion object {
        /**
         * The hex literal is a Long because it exceeds Int's range; toInt keeps its 32 bits, with
         * the top byte at 0xFF so the mask is fully opaque.
         */
        private const val MASK_COLOR = 0xFF808080.toInt()
    }
}
