/*
 * The shape a button is drawn with, and the default colours ButtonTheme falls back to where the
 * theme's style leaves a colour unspecified, taken from the palette in Colors.kt.
 */
package app.theme.css

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

data class ButtonShape(val shape: Shape)

val PrimaryButtonBackground: Color = primary
val PrimaryButtonContent: Color = onPrimary
val ButtonBaseColor: Color = transparent
val SecondaryButtonBorder: Color = divider
val SecondaryButtonBorderInverse: Color = border
val ButtonContent: Color = ink
val ButtonContentInverse: Color = onDark
