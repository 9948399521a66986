/*
 * Reads a CSS colour keyword (transparent, or one of the names the platform colour parser knows,
 * such as red, navy or lightgray) as a Compose Color. Anything else gives null.
 */
package app.theme.css

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color

object NamedColors {
    fun parseColor(name: String): Color? {
        val keyword = name.trim().lowercase()
        if (keyword == "transparent") return Color.Transparent
        if (keyword.isEmpty() || !keyword.all { it.isLetter() }) return null
        return try {
            Color(AndroidColor.parseColor(keyword))
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
