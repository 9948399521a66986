/*
 * The gesture that opens a debug session: four quick taps close together.
 */
package enginebase

import app.tap.MultiTapDetector
import app.tap.TapData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiTapDetectorTest {
    private val reported = mutableListOf<Int>()
    /**
     * onMultiTap receives the tap count, which is recorded so each test can check how many reports
     * came and with which count.
     */
    private val detector = MultiTapDetector().apply { onMultiTap = { reported.add(it) } }

    private fun tap(time: Long, x: Float = 100f, y: Float = 200f) = detector.onTap(TapData(time, x, y))

    @Test
    fun fourQuickCloseTapsReportAMultiTap() {
        // Taps 200 ms apart move x from 110 to 116, a 6-pixel spread, and still report exactly one
        // multi-tap of 4.
        listOf(1_000L, 1_200L, 1_400L, 1_600L).forEach { tap(it, x = 100f + it / 100f) }
        assertEquals(listOf(4), reported)
    }

    @Test
    fun aSlowTapStartsOver() {
        // The 1100 ms gap from 1400 to 2500 restarts the count, so 2500, 2700 and 2900 are only
        // three taps; the tap at 3100 makes four.
        listOf(1_000L, 1_200L, 1_400L, 2_500L, 2_700L, 2_900L).forEach { tap(it) }
        assertEquals(emptyList<Int>(), reported)
        tap(3_100L)
        assertEquals(listOf(4), reported)
    }

    @Test
    fun aDistantTapStartsOver() {
        tap(1_000L); tap(1_100L); tap(1_200L)
        // Moving y by 60 pixels restarts the count with this tap as the first, which is why three
        // more taps report 4.
        tap(1_300L, x = 100f, y = 260f)
        assertEquals(emptyList<Int>(), reported)
        tap(1_400L, x = 100f, y = 260f); tap(1_500L, x = 100f, y = 260f); tap(1_600L, x = 100f, y = 260f)
        assertEquals(listOf(4), reported)
    }
}
