/*
 * Records a composition's draw modifiers into Pictures at 40% scale during construction. The first
 * render turns them into one Base64 WebP image. Each picture keeps its window offset, which both
 * render paths shift by cacheKey so all pictures land in one scaledWidth by scaledHeight frame.
 * The software path draws into a pooled bitmap. On API 29+, pictures needing hardware acceleration
 * go through a RenderNode and HardwareRenderer instead. Pictures are dropped after one render
 * attempt, so later calls return only cachedImage.
 */
package norlavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.HardwareRenderer
import android.graphics.Picture
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RenderNode
import android.hardware.HardwareBuffer
import android.media.Image
import android.media.ImageReader
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.ui.layout.boundsInWindow

internal class CachedCompositionData(compositionData: CompositionData, logger: SessionLogger) :
    ShadowModifierElement {

    internal val compositionId = compositionData.nodeName
    internal val width = compositionData.width
    internal val height = compositionData.height
    /**
     * Window offset of the composition; subtracting it makes picture offsets relative to the
     * image's top-left corner.
     */
    internal val cacheKey = compositionData.offset

    /**
     * Output is 40% of the composition size, so 500 by 300 becomes 200 by 120; truncation can give
     * zero for tiny sizes.
     */
    private val scaledWidth = (width * 0.4f).toInt()
    private val scaledHeight = (height * 0.4f).toInt()
    private val pictures: MutableList<PictureData> = mutableListOf()

    /**
     * Base64 WebP of the rendered frame, set at most once by render or renderHardware.
     */
    internal var cachedImage: String? = null

    init {
        // With a zero scaled dimension nothing is recorded, so render returns null.
        if (scaledWidth > 0 && scaledHeight > 0) {
            // Running alpha: a graphics layer node earlier in the list multiplies into it. A
            // contentAlpha of 1 followed by a layer of 0.5 draws later modifiers at half opacity.
            var alphaScale = compositionData.contentAlpha

            for (node in compositionData.nodes) {
                val drawModifierNode = node.drawModifierNode
                if (drawModifierNode != null) {
                    val bounds = node.modifierData.info.coordinates.boundsInWindow()
                    // Picture size is the node's window bounds at 40%, so a 100 by 50 node records
                    // a 40 by 20 picture.
                    val pictureWidth = ((bounds.right - bounds.left) * 0.4f).toInt()
                    val pictureHeight = ((bounds.bottom - bounds.top) * 0.4f).toInt()

                    val picture = Picture()
                    val canvas: Canvas = if (compositionData.isNodeMasked) {
                        MaskingCanvas(picture.beginRecording(pictureWidth, pictureHeight))
                    } else {
                        picture.beginRecording(pictureWidth, pictureHeight)
                    }

                    val composeCanvas = androidx.compose.ui.graphics.Canvas(canvas)
                    val drawParams =
                        DrawParams(
                            density = compositionData.density,
                            layoutDirection = compositionData.layoutDirection,
                            canvas = composeCanvas,
                            size = bounds.size
                        )

                    val delegateDrawScope = CanvasDrawer(drawParams)
                    delegateDrawScope.alphaScale *= alphaScale
                    // Scaling the canvas lets the modifier draw in full-size coordinates while the
                    // Picture keeps the 40% result.
                    composeCanvas.scale(0.4f, 0.4f)

                    try {
                        with(drawModifierNode) { delegateDrawScope.draw() }
                    } catch (t: Throwable) {
                        logger.warn(FilterErrorMessage(t))
                    }
                    picture.endRecording()

                    val pictureOffset = bounds.topLeft
                    pictures.add(PictureData(picture, pictureOffset))
                } else {
                    val graphicsLayerElement = node.modifierData.graphicsLayerScope
                    if (graphicsLayerElement != null) {
                        alphaScale *= graphicsLayerElement.alpha
                    }
                }
            }
        }
    }

    override fun render(viewCache: ViewCache, logger: SessionLogger): String? {
        var bitmap: Bitmap? = null
        try {
            // Work happens only on the first call that has recorded pictures, because the finally
            // block empties the list afterwards.
            if (cachedImage == null && pictures.isNotEmpty()) {
                // One picture needing hardware acceleration sends the whole set through
                // renderHardware, which exists only from API 29.
                if (Build.VERSION.SDK_INT >= 29 && pictures.any { it.picture.requiresHardwareAcceleration() }) {
                    renderHardware(logger)
                } else {
                    logger.debug(RenderPictureMessage(this))
                    bitmap = viewCache.obtain(scaledWidth, scaledHeight)
                    val canvas = Canvas(bitmap!!)

                    for (pictureData: PictureData in pictures) {
                        // Save and restore keep each translate local, so offsets never add up
                        // across pictures.
                        val checkpoint = canvas.save()
                        try {
                            // A picture at (120, 80) with cacheKey (100, 50) gives (20, 30), which
                            // scales to (8, 12).
                            val adjustedOffset = pictureData.offset - cacheKey
                            val scaledOffset = adjustedOffset * 0.4f
                            val offsetX: Float = scaledOffset.x
                            val offsetY: Float = scaledOffset.y
                            canvas.translate(offsetX, offsetY)
                            canvas.drawPicture(pictureData.picture)
                        } finally {
                            canvas.restoreToCount(checkpoint)
                        }
                    }
                    cachedImage = bitmap.encodeWebpBase64()
                    // The bitmap is cleared before going back to the pool, so its next user gets
                    // an empty bitmap.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                }
            }
        } catch (t: Throwable) {
            // Failures from either path end here, including renderHardware's RuntimeExceptions,
            // and whatever cachedImage holds is returned.
            logger.error(t, Base64ErrorMessage)
            bitmap?.let {
                it.eraseColor(Color.TRANSPARENT)
                viewCache.pool.addBitmap(it)
            }
            return cachedImage
        } finally {
            // Recorded pictures are released after a single render attempt
            pictures.clear()
        }

        // Only the software path obtains a bitmap; the hardware path leaves this null.
        if (bitmap != null) {
            viewCache.pool.addBitmap(bitmap)
        }

        return cachedImage
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun renderHardware(logger: SessionLogger) {
        logger.debug(HardwareImageMessage(this))
        val displayList = RenderNode(compositionId)
        // The display list is sized to the output frame, matching the ImageReader surface created
        // below.
        displayList.setPosition(0, 0, scaledWidth, scaledHeight)

        val canvas = displayList.beginRecording()
        for (pictureData: PictureData in pictures) {
            val checkpoint = canvas.save()
            try {
                val adjustedOffset = pictureData.offset - cacheKey
                val scaledOffset = adjustedOffset * 0.4f
                val offsetX: Float = scaledOffset.x
                val offsetY: Float = scaledOffset.y
                canvas.translate(offsetX, offsetY)
                canvas.drawPicture(pictureData.picture)
            } finally {
                canvas.restoreToCount(checkpoint)
            }
        }
        displayList.endRecording()

        // Resources are held in nullable locals so the finally block can release whichever ones
        // were created, in reverse order of creation.
        var imageReader: ImageReader? = null
        var renderer: HardwareRenderer? = null
        var image: Image? = null
        var hardwareBuffer: HardwareBuffer? = null
        try {
            // width, height, format, maxImages, usage
            imageReader = ImageReader.newInstance(
                scaledWidth,
                scaledHeight,
                PixelFormat.RGBA_8888,
                1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
            )
            renderer = HardwareRenderer().apply {
                setSurface(imageReader.surface)
                setContentRoot(displayList)
                createRenderRequest().setWaitForPresent(true).syncAndDraw() // blocks until GPU draw completes
            }

            // A missing image or buffer throws, which render's catch logs and then returns
            // cachedImage.
            image = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
            hardwareBuffer = image.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")

            // The wrapped bitmap shares the hardware buffer, so encoding must finish before the
            // finally block closes it.
            val bitmap = Bitmap.wrapHardwareBuffer(
                hardwareBuffer,
                null
            ) ?: throw RuntimeException("Create Bitmap Failed") // no colorspace
            cachedImage = bitmap.encodeWebpBase64()
        } finally {
            hardwareBuffer?.close()
            image?.close()
            renderer?.destroy()
            imageReader?.close()
            displayList.discardDisplayList()
        }
    }
}
