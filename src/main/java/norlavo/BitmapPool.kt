/*
 * Keeps bitmaps handed back for reuse, storing each in a BitmapCache and in an insertion-ordered
 * set for its size.
 */
package norlavo

import android.graphics.Bitmap

import java.util.LinkedHashSet

internal class BitmapPool(maxSize: Int) {

    val cache: BitmapCache = BitmapCache(this, maxSize)
    internal val bitmapsBySize: MutableMap<String, MutableSet<Bitmap>> = mutableMapOf()

    companion object {
        // A 200 by 120 bitmap gets the key "200-120".
        fun sizeKey(width: Int, height: Int): String = "$width-$height"
    }

    @Synchronized
    fun addBitmap(bitmap: Bitmap) {
        // Recycled bitmaps are ignored, and the set drops duplicates of one bitmap.
        if (bitmap.isRecycled) return
        val key = sizeKey(bitmap.width, bitmap.height)
        cache.put(bitmap, bitmap)
        // A bitmap evicted during its own put is left out of the size set.
        if (cache.get(bitmap) == null) return
        bitmapsBySize.getOrPut(key) { LinkedHashSet() }.add(bitmap)
    }
}
