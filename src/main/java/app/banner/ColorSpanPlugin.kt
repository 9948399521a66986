/*
 * Gives each um.q_2 node one ForegroundColorSpan in the given color, converting the color to ARGB
 * each time a span is built.
 */
package app.banner

import android.text.style.ForegroundColorSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

class ColorSpanPlugin internal constructor(private val color: Color) : Aj.a_2() {
    override fun b(builder: Aj.j_2.a_2) {
        builder.a(um.q_2::class.java) { _, _ ->
            arrayOf(ForegroundColorSpan(color.toArgb()))
        }
    }
}
