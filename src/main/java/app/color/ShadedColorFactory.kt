/*
 * The four text shades of the consent UI derived from one base text colour: full, 80 %, 16 % and
 * 2 % opacity of the base colour, as colour strings.
 */
package app.color

import android.graphics.Color
import app.util.ColorUtil
import app.util.applyOpacity
import kotlinx.serialization.Serializable

@Serializable
data class ShadedColor(
    val text100: String? = null,
    val text80: String? = null,
    val text16: String? = null,
    val text2: String? = null,
)

object ShadedColorFactory {
    fun fromHex(hex: String): ShadedColor {
        val base = ColorUtil.parseColorOrNull(hex) ?: Color.BLACK
        val opaque = String.format("#%06X", base and 0xFFFFFF)
        return ShadedColor(
            text100 = opaque,
            text80 = opaque.applyOpacity(0.8),
            text16 = opaque.applyOpacity(0.16),
            text2 = opaque.applyOpacity(0.02),
        )
    }
}
