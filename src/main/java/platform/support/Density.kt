/*
 * Converts integer dp values and Rect edges to pixels using a display density factor.
 * DensityDefaults holds the shared arithmetic, and ContextDensity supplies the factor from a
 * context's display metrics, read on every access rather than stored.
 */
package platform.support

import android.content.Context
import android.graphics.Rect
import kotlin.math.roundToInt

interface Density {
    val density: Float

    fun toPx(dp: Int): Int

    fun toPxRect(rect: Rect): Rect

    object DensityDefaults {
        fun toPx(density: Density, dp: Int): Int = dp.div(density.density).roundToInt()

        /**
         * Each edge is converted on its own through density.toPx, so an implementation's toPx
         * decides the result for all four edges.
         */
        fun toPxRect(density: Density, rect: Rect): Rect = Rect(
            density.toPx(rect.left),
            density.toPx(rect.top),
            density.toPx(rect.right),
            density.toPx(rect.bottom),
        )
    }

    class ContextDensity(
        private val context: Context,
    ) : Density {
        override val density: Float
            get() = context.resources.displayMetrics.density

        override fun toPx(dp: Int): Int = DensityDefaults.toPx(this, dp)
        override fun toPxRect(rect: Rect): Rect = DensityDefaults.toPxRect(this, rect)
    }
}
