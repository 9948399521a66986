/*
 * Names the palette of Colors.kt by the role each colour plays in the light and dark presets of
 * Theme: content, borders, backgrounds and button content for each mode, plus the accent, link,
 * highlight, error and star colours both modes share.
 */
package app.theme.css

import androidx.compose.ui.graphics.Color

object ThemeColors {
    val accent: Color = app.theme.css.accent
    val link: Color = primary
    val linkVisited: Color = primaryDeep
    val highlight: Color = cream
    val contentError: Color = error
    val star: Color = gold
    val white: Color = app.theme.css.white
    val transparent: Color = app.theme.css.transparent
    val activeBackground: Color = primaryFaint

    val contentPrimaryLight: Color = ink
    val contentSecondaryLight: Color = gray
    val contentDisabledLight: Color = lightGray
    val borderPrimaryLight: Color = divider
    val borderDisabledLight: Color = surfaceVariant
    val backgroundPrimaryLight: Color = app.theme.css.white
    val backgroundSecondaryLight: Color = lightSurface
    val backgroundDisabledLight: Color = surfaceVariant
    val buttonContentLight: Color = charcoal

    val contentPrimaryDark: Color = onDark
    val contentSecondaryDark: Color = silver
    val contentDisabledDark: Color = slate
    val borderPrimaryDark: Color = border
    val borderDisabledDark: Color = charcoal
    val backgroundPrimaryDark: Color = darkSurface
    val backgroundSecondaryDark: Color = black
    val backgroundDisabledDark: Color = taupe
    val buttonContentDark: Color = hint
}
