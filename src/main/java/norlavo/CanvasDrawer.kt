/*
 * Implements Compose's DrawScope by sending each draw call straight to the canvas in DrawParams,
 * which also supplies density and layout direction. Style, colour or brush, alpha, colour filter
 * and blend mode are written into one of two lazily created, reused Paint objects, one for fills
 * and one for strokes. Each setter is guarded by a comparison, so unchanged properties are not
 * written again. Because the paints are shared across calls, a property left by one draw stays for
 * the next unless that call sets it. drawContent and layer recording do nothing, so only direct
 * primitive draws reach the canvas.
 */
package norlavo

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit

/**
 * [DrawScope] that draws directly onto the canvas held by [drawParams],
 * taking density and layout direction from it as well.
 */
internal class CanvasDrawer(val drawParams: DrawParams) : DrawScope, ContentDrawScope {
    /**
     * Built with this drawer as its scope; size and center both read the adapter's size, and that
     * is also the size brushes are laid out against.
     */
    override val drawContext: CanvasDrawScopeAdapter = CanvasDrawScopeAdapter(this)

    override val density: Float
        get() = drawParams.density.density

    override val fontScale: Float
        get() = drawParams.density.fontScale

    /**
     * The labelled receiver applies the conversion to the Dp value, and inside run the Density's
     * own implementation is chosen instead of recursing into this override; the other conversions
     * below follow the same pattern.
     */
    override fun Dp.roundToPx(): Int =
        drawParams.density.run { this@roundToPx.roundToPx() }

    override fun TextUnit.roundToPx(): Int =
        drawParams.density.run { this@roundToPx.roundToPx() }

    override fun Dp.toPx(): Float =
        drawParams.density.run { this@toPx.toPx() }

    override fun TextUnit.toPx(): Float =
        drawParams.density.run { this@toPx.toPx() }

    override fun Int.toDp(): Dp =
        drawParams.density.run { this@toDp.toDp() }

    override fun Float.toDp(): Dp =
        drawParams.density.run { this@toDp.toDp() }

    override fun TextUnit.toDp(): Dp =
        drawParams.density.run { this@toDp.toDp() }

    override fun Int.toSp(): TextUnit =
        drawParams.density.run { this@toSp.toSp() }

    override fun Float.toSp(): TextUnit =
        drawParams.density.run { this@toSp.toSp() }

    override fun Dp.toSp(): TextUnit =
        drawParams.density.run { this@toSp.toSp() }

    override fun DpSize.toSize(): Size =
        drawParams.density.run { this@toSize.toSize() }

    override fun Size.toDpSize(): DpSize =
        drawParams.density.run { this@toDpSize.toDpSize() }

    override val layoutDirection: LayoutDirection
        get() = drawParams.layoutDirection

    override val size: Size
        get() = drawContext.size

    override val center: Offset
        get() = drawContext.size.center

    /**
     * Null until the first fill draw, then reused by every later fill draw.
     */
    private var _fillPaint: Paint? = null
    private val fillPaint: Paint
        get() = _fillPaint ?: Paint().apply {
            // The style is fixed at creation, and the later configure methods never change it.
            style = PaintingStyle.Fill
            // Stores the new paint so the getter returns the same object on every later call.
            _fillPaint = this
            alpha = alphaScale
        }

    /**
     * Null until the first stroke draw; lines and Stroke-styled shapes share this one paint.
     */
    private var _strokePaint: Paint? = null
    private val strokePaint: Paint
        get() = _strokePaint ?: Paint().apply {
            style = PaintingStyle.Stroke
            _strokePaint = this
            alpha = alphaScale
        }

    /**
     * Multiplies every requested alpha. It starts at 1f and nothing in this class reassigns it, so
     * scaled alpha always equals the requested alpha.
     */
    internal var alphaScale = 1f

    /**
     * Nothing is drawn for child content through this scope.
     */
    override fun drawContent() {
        // No op
    }

    /**
     * Recording into a layer draws nothing, so layer content never reaches the canvas.
     */
    override fun GraphicsLayer.record(size: IntSize, block: DrawScope.() -> Unit) {
        // No op
    }

    // Fill and stroke paints are cached and only updated where the requested style differs.
    fun DrawStyle.getPaintForStyle(): Paint {
        // DrawStyle is sealed, so these two branches cover every case. Fill returns the fill paint
        // as it is, while Stroke copies width, cap, miter, join and path effect onto the stroke
        // paint.
        return when (this) {
            Fill -> {
                fillPaint
            }
            is Stroke -> {
                // Inside apply, this refers to the Paint, so the Stroke is captured first to read
                // its fields.
                val stroke = this
                strokePaint.apply {
                    if (strokeWidth != stroke.width) {
                        strokeWidth = stroke.width
                    }
                    if (strokeCap != stroke.cap) {
                        strokeCap = stroke.cap
                    }
                    if (strokeMiterLimit != stroke.miter) {
                        strokeMiterLimit = stroke.miter
                    }
                    if (strokeJoin != stroke.join) {
                        strokeJoin = stroke.join
                    }
                    if (pathEffect != stroke.pathEffect) {
                        pathEffect = stroke.pathEffect
                    }
                }
            }
        }
    }

    /**
     * Used for brush draws and for images, which pass a null brush. With a null brush, the paint
     * becomes opaque black at the scaled alpha, so only alpha, filter, blend mode and quality
     * affect the image.
     */
    fun DrawStyle.configurePaint(
        brush: Brush?,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
        filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
    ): Paint {
        return getPaintForStyle().apply {
            if (brush != null) {
                // Shaders are sized to the whole scope, not to the shape. A gradient on a 100x40
                // rect in a 400x800 scope spans 400x800.
                brush.applyTo(size, this, alpha * alphaScale)
            } else {
                // A shader from an earlier brush draw on this shared paint would otherwise still
                // paint over the image.
                if (shader != null) {
                    shader = null
                }

                if (color != Color.Black) {
                    color = Color.Black
                }
                // Alpha is written after the colour because assigning a colour also replaces the
                // alpha channel.
                this.alpha = alpha * alphaScale
            }

            if (this.colorFilter != colorFilter) {
                this.colorFilter = colorFilter
            }

            if (this.blendMode != blendMode) {
                this.blendMode = blendMode
            }

            // Only drawImageRect passes its own quality; every other caller gets
            // DrawScope.DefaultFilterQuality.
            if (this.filterQuality != filterQuality) {
                this.filterQuality = filterQuality
            }
        }
    }

    /**
     * Folds alpha into the colour's own alpha channel. A colour at alpha 0.8 drawn with alpha 0.5
     * and scale 1 becomes 0.4. At a scaled alpha of exactly 1 the colour is used unchanged,
     * without a copy.
     */
    private fun DrawStyle.configurePaint(
        color: Color,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ): Paint {
        return getPaintForStyle().apply {
            val scaledAlpha = alpha * alphaScale
            val targetColor = if (scaledAlpha != 1f) color.copy(alpha = color.alpha * scaledAlpha) else color
            if (this.color != targetColor) {
                this.color = targetColor
            }

            // Clears any shader left by a brush draw, since it would otherwise be used instead of
            // the colour.
            if (shader != null) {
                shader = null
            }

            if (this.colorFilter != colorFilter) {
                this.colorFilter = colorFilter
            }

            if (this.blendMode != blendMode) {
                this.blendMode = blendMode
            }

            // Resets quality in case an earlier drawImageRect set a different one on this shared
            // paint.
            if (this.filterQuality != DrawScope.DefaultFilterQuality) {
                this.filterQuality = DrawScope.DefaultFilterQuality
            }
        }
    }

    /**
     * Configures the shared stroke paint directly, without a DrawStyle, for drawLine. Every stroke
     * property is rewritten, because a Stroke-styled draw may have left other values on the same
     * paint.
     */
    private fun configureStrokePaint(
        color: Color,
        strokeWidth: Float,
        cap: StrokeCap,
        join: StrokeJoin,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ): Paint {
        return strokePaint.apply {
            val scaledAlpha = alphaScale * alpha
            val targetColor = if (scaledAlpha != 1f) color.copy(alpha = color.alpha * scaledAlpha) else color
            if (this.color != targetColor) {
                this.color = targetColor
            }

            if (shader != null) {
                shader = null
            }

            if (this.colorFilter != colorFilter) {
                this.colorFilter = colorFilter
            }

            if (this.blendMode != blendMode) {
                this.blendMode = blendMode
            }

            if (this.strokeWidth != strokeWidth) {
                this.strokeWidth = strokeWidth
            }

            // Lines carry no Stroke, so the miter limit is reset to 4f instead of keeping the
            // value from a previous Stroke draw.
            if (strokeMiterLimit != 4f) {
                strokeMiterLimit = 4f
            }

            if (strokeCap != cap) {
                strokeCap = cap
            }

            if (strokeJoin != join) {
                strokeJoin = join
            }

            if (this.pathEffect != pathEffect) {
                this.pathEffect = pathEffect
            }

            if (this.filterQuality != DrawScope.DefaultFilterQuality) {
                this.filterQuality = DrawScope.DefaultFilterQuality
            }
        }
    }

    /**
     * Brush counterpart of the colour version above. The parameter is nullable, but drawLine
     * always passes a non-null brush, so the brush path is the one taken.
     */
    private fun configureStrokePaint(
        brush: Brush?,
        strokeWidth: Float,
        cap: StrokeCap,
        join: StrokeJoin,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ): Paint {
        return strokePaint.apply {
            if (brush != null) {
                // As with shapes, the brush is laid out over the whole scope size, not over the
                // line's bounds.
                brush.applyTo(size, this, alpha * alphaScale)
            } else {
                this.alpha = alpha * alphaScale
            }

            if (this.colorFilter != colorFilter) {
                this.colorFilter = colorFilter
            }

            if (this.blendMode != blendMode) {
                this.blendMode = blendMode
            }

            if (this.strokeWidth != strokeWidth) {
                this.strokeWidth = strokeWidth
            }

            if (strokeMiterLimit != 4f) {
                strokeMiterLimit = 4f
            }

            if (strokeCap != cap) {
                strokeCap = cap
            }

            if (strokeJoin != join) {
                strokeJoin = join
            }

            if (this.pathEffect != pathEffect) {
                this.pathEffect = pathEffect
            }

            if (this.filterQuality != DrawScope.DefaultFilterQuality) {
                this.filterQuality = DrawScope.DefaultFilterQuality
            }
        }
    }

    /**
     * Converts topLeft and size into edges. topLeft (10,20) with size 30x40 gives left 10, top 20,
     * right 40, bottom 60.
     */
    override fun drawRect(
        color: Color,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawRect(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            style.configurePaint(
                color = color,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    override fun drawRect(
        brush: Brush,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawRect(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            style.configurePaint(
                brush = brush,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    /**
     * The corner radius is passed as separate x and y radii, so elliptical corners are preserved.
     */
    override fun drawRoundRect(
        brush: Brush,
        topLeft: Offset,
        size: Size,
        cornerRadius: CornerRadius,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawRoundRect(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            cornerRadius.x,
            cornerRadius.y,
            style.configurePaint(
                brush = brush,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    override fun drawRoundRect(
        color: Color,
        topLeft: Offset,
        size: Size,
        cornerRadius: CornerRadius,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawRoundRect(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            cornerRadius.x,
            cornerRadius.y,
            style.configurePaint(
                color = color,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    /**
     * The path is drawn in its own coordinates; no offset is applied.
     */
    override fun drawPath(
        path: Path,
        color: Color,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawPath(
            path,
            style.configurePaint(
                color = color,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    override fun drawPath(
        path: Path,
        brush: Brush,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawPath(
            path,
            style.configurePaint(
                brush = brush,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    /**
     * The only draw that passes filterQuality through; the paint is black at the requested alpha
     * because no brush is given.
     */
    override fun drawImage(
        image: ImageBitmap,
        srcOffset: IntOffset,
        srcSize: IntSize,
        dstOffset: IntOffset,
        dstSize: IntSize,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
        filterQuality: FilterQuality
    ) {
        drawParams.canvas.drawImageRect(
            image,
            srcOffset,
            srcSize,
            dstOffset,
            dstSize,
            style.configurePaint(
                brush = null,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode,
                filterQuality = filterQuality
            )
        )
    }

    /**
     * The arc uses the same edge conversion as drawRect, with its angles passed to the canvas
     * unchanged.
     */
    override fun drawArc(
        color: Color,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawArc(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            startAngle,
            sweepAngle,
            useCenter,
            style.configurePaint(
                color = color,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    /**
     * The style has no say here: lines always use the stroke paint with a Miter join and the
     * caller's cap.
     */
    override fun drawLine(
        brush: Brush,
        start: Offset,
        end: Offset,
        strokeWidth: Float,
        cap: StrokeCap,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawLine(
            start,
            end,
            configureStrokePaint(
                brush = brush,
                strokeWidth = strokeWidth,
                cap = cap,
                join = StrokeJoin.Miter,
                pathEffect = pathEffect,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    override fun drawLine(
        color: Color,
        start: Offset,
        end: Offset,
        strokeWidth: Float,
        cap: StrokeCap,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawLine(
            start,
            end,
            configureStrokePaint(
                color = color,
                strokeWidth = strokeWidth,
                cap = cap,
                join = StrokeJoin.Miter,
                pathEffect = pathEffect,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    /**
     * The center parameter shadows this class's center property, so the circle sits at the
     * caller's point rather than the middle of the scope.
     */
    override fun drawCircle(
        color: Color,
        radius: Float,
        center: Offset,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawCircle(
            center,
            radius,
            style.configurePaint(
                color = color,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    /**
     * Unlike drawImageRect, this draw always uses the default filter quality.
     */
    override fun drawImage(
        image: ImageBitmap,
        topLeftOffset: Offset,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawImage(
            image,
            topLeftOffset,
            style.configurePaint(
                brush = null,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode
            )
        )
    }

    // The remaining DrawScope primitives, drawn the same way as their neighbours above.

    @Deprecated("Prefer the drawImage with filterQuality", level = DeprecationLevel.HIDDEN)
    override fun drawImage(
        image: ImageBitmap,
        srcOffset: IntOffset,
        srcSize: IntSize,
        dstOffset: IntOffset,
        dstSize: IntSize,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) = drawImage(image, srcOffset, srcSize, dstOffset, dstSize, alpha, style, colorFilter, blendMode, DrawScope.DefaultFilterQuality)

    override fun drawArc(
        brush: Brush,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawArc(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            startAngle,
            sweepAngle,
            useCenter,
            style.configurePaint(brush = brush, alpha = alpha, colorFilter = colorFilter, blendMode = blendMode)
        )
    }

    override fun drawCircle(
        brush: Brush,
        radius: Float,
        center: Offset,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawCircle(
            center,
            radius,
            style.configurePaint(brush = brush, alpha = alpha, colorFilter = colorFilter, blendMode = blendMode)
        )
    }

    override fun drawOval(
        brush: Brush,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawOval(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            style.configurePaint(brush = brush, alpha = alpha, colorFilter = colorFilter, blendMode = blendMode)
        )
    }

    override fun drawOval(
        color: Color,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawOval(
            topLeft.x,
            topLeft.y,
            topLeft.x + size.width,
            topLeft.y + size.height,
            style.configurePaint(color = color, alpha = alpha, colorFilter = colorFilter, blendMode = blendMode)
        )
    }

    override fun drawPoints(
        points: List<Offset>,
        pointMode: PointMode,
        color: Color,
        strokeWidth: Float,
        cap: StrokeCap,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        drawParams.canvas.drawPoints(
            pointMode,
            points,
            configureStrokePaint(color, strokeWidth, cap, StrokeJoin.Miter, pathEffect, alpha, colorFilter, blendMode)
        )
    }

    override fun drawPoints(
        points: List<Offset>,
        pointMode: PointMode,
        brush: Brush,
        strokeWidth: Float,
        cap: StrokeCap,
        pathEffect: PathEffect?,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode
    ) {
        val paint = Stroke(width = strokeWidth, cap = cap, pathEffect = pathEffect)
            .configurePaint(brush = brush, alpha = alpha, colorFilter = colorFilter, blendMode = blendMode)
        drawParams.canvas.drawPoints(pointMode, points, paint)
    }
}
