/*
 * The sizes that CSS percentages in theme values are measured against: the viewport width and
 * height and the container width in dp, and the root font size. The defaults take the screen of
 * the device, a container as wide as the screen and a 16 root font.
 */
package app.theme.css

import android.content.res.Resources

data class BaseSizes(
    val viewportWidth: Float,
    val viewportHeight: Float,
    val containerWidth: Float = viewportWidth,
    val rootFontSize: Float = 16f,
) {
    companion object {
        /** The current screen in dp, read on every access so that a rotation is seen. */
        val defaults: BaseSizes
            get() {
                val metrics = Resources.getSystem().displayMetrics
                return BaseSizes(
                    viewportWidth = metrics.widthPixels / metrics.density,
                    viewportHeight = metrics.heightPixels / metrics.density,
                )
            }
    }
}
