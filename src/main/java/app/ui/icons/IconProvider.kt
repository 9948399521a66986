/*
 * The consent banner's icons (plain placeholders from res/drawable), tinted with the theme's text
 * colour.
 */
package app.ui.icons

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.R
import app.theme.ThemeData

/**
 * Loads the banner's deny-all and header icons and tints them with the palette's text colour.
 */
object IconProvider {
    /**
     * mutate() gives this drawable its own state, so a colour filter set on it later does not
     * change other drawables loaded from the same resource.
     */
    fun denyAllIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.consent_icon_close)?.mutate()

    fun headerIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.consent_icon_arrow)?.mutate()

    fun styleIcon(drawable: Drawable, theme: ThemeData) {
        // SRC_IN keeps the icon's shape and paints it text100; if text100 is null, the drawable is
        // left as it is.
        theme.colorPalette.text100?.let { drawable.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN) }
    }
}
