/*
 * Finds the font named by the theme's --font-font-family value: the first family of the CSS list,
 * looked up as a font resource of the app (lower case, other characters as '_', so "Open Sans"
 * is R.font.open_sans). Without such a resource the platform's font of that name is used, and
 * Typeface.DEFAULT when no family is given.
 */
package app.theme.css

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

class FontFamilyResolver {
    fun findFontResourceId(fontFamily: String?, context: Context): Int? {
        val name = firstFamily(fontFamily) ?: return null
        val resourceName = name.lowercase().replace(Regex("[^a-z0-9_]"), "_")
        val id = context.resources.getIdentifier(resourceName, "font", context.packageName)
        return id.takeIf { it != 0 }
    }

    fun loadTypeface(fontFamily: String?, context: Context): Typeface {
        val resource = findFontResourceId(fontFamily, context)
        val font = resource?.let { ResourcesCompat.getFont(context, it) }
        if (font != null) return font
        val name = firstFamily(fontFamily) ?: return Typeface.DEFAULT
        return Typeface.create(name, Typeface.NORMAL)
    }

    private fun firstFamily(fontFamily: String?): String? =
        fontFamily?.split(',')?.first()?.trim()?.trim('"', '\'')?.takeIf { it.isNotEmpty() }

    companion object {
        val instance = FontFamilyResolver()
    }
}
