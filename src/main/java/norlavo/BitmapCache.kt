/*
 * LRU cache of bitmaps measured in bytes. It also drops a removed bitmap from its pool's width and
 * height bucket.
 */
package norlavo

import android.graphics.Bitmap
import android.util.LruCache

internal class BitmapCache(val owner: BitmapPool, size: Int) : LruCache<Bitmap, Bitmap>(size) {

    override fun sizeOf(key: Bitmap, value: Bitmap): Int {
        // Because sizes are byteCount, the constructor's size is a byte budget.
        return value.byteCount
    }

    override fun entryRemoved(evicted: Boolean, key: Bitmap, oldValue: Bitmap, newValue: Bitmap?) {
        // A null newValue means eviction or explicit removal, not replacement by put.
        if (newValue == null) {
            owner.bitmapsBySize[BitmapPool.sizeKey(key.width, key.height)]?.remove(key)
        }
    }
}
