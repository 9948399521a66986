/*
 * Limits upload bytes on metered connections: bytes are counted per day (kept in the storage's
 * preferences), and while the connection is metered an upload is throttled once the day's count
 * reaches the limit.
 */
package norlavo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class BandwidthThrottler(
    val limitBytes: Int,
    private val storage: PersistentStorage,
    private val logger: SessionLogger,
) {
    @Volatile
    var isMetered: Boolean = false

    val usedBytes: Long
        @Synchronized get() = if (storage.prefs.getString(DAY_KEY, null) == today()) {
            storage.prefs.getString(BYTES_KEY, null)?.toLongOrNull() ?: 0L
        } else {
            0L
        }

    @Synchronized
    fun incrementBytesCount(bytes: Int) {
        val total = usedBytes + bytes
        storage.setPref(DAY_KEY, today())
        storage.setPref(BYTES_KEY, total.toString())
        logger.debug { "Bandwidth used today: $total of $limitBytes bytes" }
    }

    fun isThrottled(): Boolean = isMetered && usedBytes >= limitBytes

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    companion object {
        private const val DAY_KEY = "bandwidth-day"
        private const val BYTES_KEY = "bandwidth-used-bytes"
    }
}
