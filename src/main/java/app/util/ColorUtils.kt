/*
 * Colour helpers of the consent theme: parse a colour string into a colour int (a bad or missing
 * string gives null), give a colour int as a #AARRGGBB string, and put an opacity into a colour
 * string.
 */
package app.util

import android.graphics.Color

object ColorUtil {
    fun parseColorOrNull(color: String?): Int? =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}

fun String?.toRgb(): Int? = ColorUtil.parseColorOrNull(this)

fun Int.toHexColor(): String = String.format("#%08X", this)

/** Sets the alpha of a #RRGGBB or #AARRGGBB string to the opacity (0..1); a bad string is returned as it is. */
fun String.applyOpacity(opacity: Double): String {
    val color = ColorUtil.parseColorOrNull(this) ?: return this
    val alpha = (opacity.coerceIn(0.0, 1.0) * 255).toInt()
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)).toHexColor()
}
