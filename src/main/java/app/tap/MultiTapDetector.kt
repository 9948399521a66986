/*
 * Counts taps that each land within 1000 ms and 50 px of the previous one. When the count reaches
 * four, it reports it through onMultiTap and starts over. A main-looper runnable clears the
 * sequence if no further tap arrives within a second.
 */
package app.tap

import android.os.Handler
import android.os.Looper
import kotlin.math.sqrt

/**
 * Reports [onMultiTap] once four taps follow each other within 1 s and 50 px.
 */
class MultiTapDetector {

    companion object

    private var tapCount = 0
    private var lastTapTime = 0L
    private var lastX = 0f
    private var lastY = 0f
    private var resetRunnable: Runnable? = null
    private var handler: Handler? = null

    var onMultiTap: ((Int) -> Unit)? = null

    private fun cancelReset() {
        resetRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        resetRunnable = null
    }

    private fun notifyTapCount() {
        if (tapCount >= 4) {
            onMultiTap?.invoke(tapCount)
        }
    }

    private fun isWithinRadius(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        val dx = x1 - x2
        val dy = y1 - y2
        // This is the straight-line distance, so a move of 30 px by 40 px is exactly 50 and still
        // counts.
        return sqrt(dx * dx + dy * dy) <= 50f
    }

    fun onTap(tapData: TapData) {
        val now = tapData.timestamp
        // The check is skipped while no tap is recorded; after that, a gap of 1200 ms or a jump of
        // 60 px resets the sequence, and this tap counts as the first.
        if (lastTapTime > 0 && (now - lastTapTime > 1000 || !isWithinRadius(lastX, lastY, tapData.x, tapData.y))) {
            resetTaps()
        }
        tapCount++
        lastTapTime = tapData.timestamp
        lastX = tapData.x
        lastY = tapData.y

        if (tapCount >= 4) {
            notifyTapCount()
            resetTaps()
            return
        }

        cancelReset()
        handler = Handler(Looper.getMainLooper())
        resetRunnable = Runnable {
            if (tapCount >= 4) notifyTapCount()
            resetTaps()
        }
        handler?.postDelayed(resetRunnable!!, 1000)
    }

    fun resetTaps() {
        tapCount = 0
        lastTapTime = 0
        lastX = 0f
        lastY = 0f
        cancelReset()
    }
}
