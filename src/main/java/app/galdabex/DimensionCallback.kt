/*
 * Adapter that can serve as a size-change lambda; it converts only the width from pixels to dp.
 */
package app.galdabex

import androidx.compose.ui.unit.IntSize

/**
 * Reports the measured width in dp, together with the tag, via callback (no state).
 */
class DimensionCallback(
    private val density: Float,
    private val callback: (dimensionDp: Int, tag: String) -> Unit,
    private val tag: String,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        onSizeChanged(size)
    }

    fun onSizeChanged(size: IntSize) {
        val widthPx = size.width
        // Float division followed by toInt truncates: 411 px at density 2.625 gives 156.57, which
        // is reported as 156; the height is ignored.
        val dimensionDp = (widthPx / density).toInt()
        callback(dimensionDp, tag)
    }
}
