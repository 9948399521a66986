package norlavo

import android.graphics.Color

/**
 * Converts an Android ARGB color int into a CSS color string.
 */
object ColorFormatter {
    fun toCssColor(color: Int): String {
        val alpha = Color.alpha(color)
        val cssColor =
            if (alpha == 0) {
                "transparent"
            } else if (alpha == 255) {
                // Opaque colors drop the alpha byte: 0xFF336699 masks to 0x336699 and prints as
                // #336699.
                String.format("#%06X", 0xFFFFFF and color)
            } else {
                val r = Color.red(color)
                val g = Color.green(color)
                val b = Color.blue(color)
                // Partial alpha becomes a fraction of 255, so alpha 128 gives rgba(r, g, b,
                // 0.5019608).
                val alphaFloat = alpha / 255f
                "rgba($r, $g, $b, $alphaFloat)"
            }

        return cssColor
    }
}
