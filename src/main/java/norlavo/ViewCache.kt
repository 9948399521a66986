/*
 * What the capture keeps between snapshots: the node id of every captured View or Compose node,
 * the renderings of Compose nodes (reused while their modifiers stay the same), the privacy config
 * the masking follows, and a pool of bitmaps to render into. captureContent records a View's
 * drawing (a leaf View's whole drawing, a ViewGroup's background only, since its children are
 * captured on their own) into a Picture, through a MaskingCanvas when the view is to be masked.
 */
package norlavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.amplitude.android.norlavo.config.MaskLevel
import com.amplitude.android.norlavo.config.PrivacyConfig
import java.util.concurrent.ConcurrentHashMap

internal class ViewCache(
    @Volatile var privacyConfig: PrivacyConfig,
    val logger: SessionLogger,
) {
    /** Renderings by node id; cleared when the mask level changes, so everything is masked anew. */
    val cache: MutableMap<Int, ShadowModifierElement> = ConcurrentHashMap()

    val renderings: MutableMap<Int, ShadowModifierElement> get() = cache

    /** Node ids by the identity of the View or layout node they were given to. */
    val nodeIds: MutableMap<Int, Int> = ConcurrentHashMap()

    val pool = BitmapPool(POOL_BYTES)

    /** A cleared bitmap of the size, from the pool when one is free. */
    @Synchronized
    fun obtain(width: Int, height: Int): Bitmap {
        val free = pool.bitmapsBySize[BitmapPool.sizeKey(width, height)]
        val reused = free?.firstOrNull { !it.isRecycled }
        if (reused != null) {
            free.remove(reused)
            pool.cache.remove(reused)
            reused.eraseColor(Color.TRANSPARENT)
            return reused
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    fun release() {
        cache.clear()
        pool.cache.evictAll()
    }

    /** Whether the view's drawing is blanked: its tag decides, else the mask level. */
    fun isMasked(view: View, maskRule: String?): Boolean = when (maskRule) {
        "amp-mask" -> true
        "amp-unmask" -> false
        else -> when (privacyConfig.maskLevel) {
            MaskLevel.CONSERVATIVE -> view is TextView
            MaskLevel.MEDIUM -> view is EditText
            MaskLevel.LIGHT -> AutofillHelper.isSensitiveView(view)
            null -> false
        }
    }

    fun captureContent(view: View, id: Int, maskRule: String?): ShadowModifierElement? {
        val width = view.width
        val height = view.height
        if (width <= 0 || height <= 0) return null
        if (view is ViewGroup && view.background == null) return null
        val masked = isMasked(view, maskRule)
        val picture = Picture()
        val recording = picture.beginRecording(width, height)
        val canvas = if (masked) MaskingCanvas(recording) else recording
        try {
            if (view is ViewGroup) {
                view.background?.draw(canvas)
            } else {
                view.draw(canvas)
            }
        } catch (t: Throwable) {
            logger.warn { "Capturing view $id failed: $t" }
            return null
        } finally {
            picture.endRecording()
        }
        return AndroidViewBitmapRendering(picture, width, height, masked).also { cache[id] = it }
    }

    companion object {
        private const val POOL_BYTES = 16 * 1024 * 1024
    }
}

/** A recorded drawing that renders to image data (base64 WebP) off the main thread. */
internal interface ShadowModifierElement {
    fun render(viewCache: ViewCache, logger: SessionLogger): String?
}

/** A View's recorded drawing, rendered at the scale the Compose renderings use. */
internal class AndroidViewBitmapRendering(
    private val picture: Picture,
    val width: Int,
    val height: Int,
    val masked: Boolean,
) : ShadowModifierElement {
    private var cachedImage: String? = null

    override fun render(viewCache: ViewCache, logger: SessionLogger): String? {
        cachedImage?.let { return it }
        val scaledWidth = (width * SCALE).toInt()
        val scaledHeight = (height * SCALE).toInt()
        if (scaledWidth <= 0 || scaledHeight <= 0) return null
        val bitmap = viewCache.obtain(scaledWidth, scaledHeight)
        try {
            val canvas = Canvas(bitmap)
            canvas.scale(SCALE, SCALE)
            canvas.drawPicture(picture)
            cachedImage = bitmap.encodeWebpBase64()
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        } catch (t: Throwable) {
            logger.error(t, BitmapBase64ErrorMessage)
        } finally {
            viewCache.pool.addBitmap(bitmap)
        }
        return cachedImage
    }

    companion object {
        const val SCALE = 0.4f
    }
}

/** The Compose modifier hashes seen per layout node, to tell when a rendering must be redone. */
internal class NodeCache {
    val modifierHashCodes: java.util.WeakHashMap<Any, List<Int>> = java.util.WeakHashMap()
}

internal class FilterErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Drawing a modifier failed: $error"
}

internal class RenderPictureMessage(private val data: CachedCompositionData) : () -> String {
    override fun invoke(): String = "Rendering pictures of ${data.compositionId} (${data.width}x${data.height})"
}

internal class HardwareImageMessage(private val data: CachedCompositionData) : () -> String {
    override fun invoke(): String = "Rendering hardware pictures of ${data.compositionId}"
}
