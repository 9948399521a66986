/*
 * Compresses a bitmap to WebP at quality 50 and returns it as single-line Base64, or null when the
 * bitmap is recycled.
 */
package norlavo

import android.graphics.Bitmap
import android.os.Build
import android.util.Base64

import java.io.ByteArrayOutputStream

internal fun Bitmap.encodeWebpBase64(): String? {
    if (isRecycled) return null

    // The buffer starts at the bitmap's allocation size so it seldom has to grow.
    return ByteArrayOutputStream(allocationByteCount).use { outputStream ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            compress(
                Bitmap.CompressFormat.WEBP_LOSSY, 50, outputStream
            )
        } else {
            @Suppress("DEPRECATION")
            compress(
                Bitmap.CompressFormat.WEBP, 50, outputStream
            )
        }
        Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }
}
