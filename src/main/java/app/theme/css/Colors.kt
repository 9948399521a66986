/*
 * Defines the app's palette as top-level Color values, most parsed once from hex strings by
 * parseColor, others aliasing earlier values or copying them with a new alpha. Top-level
 * properties initialize in file order, so each alias must come after the value it names. lerp
 * blends two colors channel by channel.
 */
package app.theme.css

import androidx.compose.ui.graphics.Color

val white: Color = "#FFFFFF".parseColor()
/**
 * The parsed alpha is replaced with 0, giving fully transparent white.
 */
val transparent: Color = "#FFFFFF".parseColorWithAlpha(0.0f)

val primary: Color = "#7856FF".parseColor()

val gray: Color = "#7D7C78".parseColor()
val lightGray: Color = "#A7A7A7".parseColor()

private val primaryTint: Color = primary.copy(alpha = 0.24f)

val primaryFaint: Color = primary.copy(alpha = 0.10f)

val onPrimary: Color = white

val darkSurface: Color = "#1E1E1E".parseColor()
val lightSurface: Color = "#F7F7F7".parseColor()

val black: Color = "#0F0F0F".parseColor()

val background: Color = lightSurface

val ink: Color = "#0F0F0F".parseColor()

val divider: Color = "#E2E2E2".parseColor()

val border: Color = "#3B3B3B".parseColor()

val surfaceVariant: Color = "#E8E8E8".parseColor()
val charcoal: Color = "#363636".parseColor()
val taupe: Color = "#373530".parseColor()

/**
 * These aliases hold the same value as the colors they name, so changing a base color changes its
 * aliases too.
 */
val onDark: Color = onPrimary
val muted: Color = gray
val hint: Color = lightGray

val silver: Color = "#C0C0C0".parseColor()

val slate: Color = "#565656".parseColor()

val accent: Color = primary
val primaryDeep: Color = "#6045CC".parseColor()

val cream: Color = "#F0E9BB".parseColor()

val error: Color = "#D32F2F".parseColor()

val gold: Color = "#FFD700".parseColor()

// fraction weights start, (1 - fraction) weights stop
fun lerp(start: Color, stop: Color, fraction: Float): Color {
   // Out-of-range weights are clamped, so 1.5 acts as 1 (start alone) and -0.2 as 0 (stop alone).
   val fraction = fraction.coerceIn(0f, 1f)
   return Color(
      start.red * fraction + stop.red * (1 - fraction),
      start.green * fraction + stop.green * (1 - fraction),
      start.blue * fraction + stop.blue * (1 - fraction),
      start.alpha * fraction + stop.alpha * (1 - fraction),
   )
}

fun String.parseColor(): Color {
   // Only one leading '#' is removed, and it is optional, so "FFF" parses the same as "#FFF".
   val hex = removePrefix("#")
   return when (hex.length) {
      // Each digit is doubled and the result is parsed again, e.g. "F0A" becomes "#FF00AA" and
      // takes the six-digit branch.
      3 -> "#${hex[0]}${hex[0]}${hex[1]}${hex[1]}${hex[2]}${hex[2]}".parseColor()
      4 -> "#${hex[0]}${hex[0]}${hex[1]}${hex[1]}${hex[2]}${hex[2]}${hex[3]}${hex[3]}".parseColor()
      6 -> {
         // toInt(16) throws NumberFormatException on non-hex characters.
         val r = hex.substring(0, 2).toInt(16)
         val g = hex.substring(2, 4).toInt(16)
         val b = hex.substring(4, 6).toInt(16)
         Color(r, g, b)
      }
      8 -> {
         val r = hex.substring(0, 2).toInt(16)
         val g = hex.substring(2, 4).toInt(16)
         val b = hex.substring(4, 6).toInt(16)
         // The alpha byte comes last, e.g. "#7856FF80" gives alpha 0x80 = 128.
         val a = hex.substring(6, 8).toInt(16)
         Color(r, g, b, a)
      }
      else -> throw IllegalArgumentException("Invalid color format. Use #RGB, #RGBA, #RRGGBB, or #RRGGBBAA.")
   }
}

/**
 * The alpha given here overrides any alpha from the string.
 */
fun String.parseColorWithAlpha(alpha: Float): Color = parseColor().copy(alpha = alpha)
