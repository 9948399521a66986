/*
 * Resolves the consent UI colors. Wherever a GeneralStyleSettings value is present it wins over
 * the ComponentStyle default. The four text shades come from a single shaded color set.
 */
package app.theme

import app.color.ShadedColorFactory
import app.consent.model.ComponentStyle
import app.util.applyOpacity
import app.util.toHexColor
import app.util.toRgb
import com.usercentrics.sdk.GeneralStyleSettings

data class UCColorPalette(
    val text100: Int?,
    val text80: Int?,
    val text16: Int?,
    val text2: Int?,
    val layerBackgroundColor: Int?,
    val layerBackgroundSecondaryColor: Int?,
    val selectedTabColor: Int?,
    val linkColor: Int?,
    val overlayColor: Int?,
    val tabsBorderColor: Int
) {

    companion object {
        fun create(
            customizationColor: ComponentStyle,
            generalStyleSettings: GeneralStyleSettings?,
            linkColor: Int?
        ): UCColorPalette {
            // The settings' text color is turned into shades by ShadedColorFactory only when both
            // the settings and their textColor are non-null. Otherwise the style's textShadedColor
            // is used.
            val colorPalette =
                generalStyleSettings?.textColor?.toHexColor()?.let { ShadedColorFactory.fromHex(it) }
                    ?: customizationColor.textShadedColor
            // Arguments are positional, so the order must match the constructor: text100, text80,
            // text16, text2.
            return UCColorPalette(
                colorPalette.text100.toRgb(),
                colorPalette.text80.toRgb(),
                colorPalette.text16.toRgb(),
                colorPalette.text2.toRgb(),
                generalStyleSettings?.layerBackgroundColor ?: customizationColor.layerBackgroundColor
                    .toRgb(),
                generalStyleSettings?.layerBackgroundSecondaryColor ?: customizationColor.layerBackgroundSecondaryColor
                    .toRgb(),
                generalStyleSettings?.tabColor ?: customizationColor.tabColor.toRgb(),
                generalStyleSettings?.linkColor
                    ?: linkColor ?: customizationColor.linkColor.toRgb(),
                customizationColor.overlayColor.applyOpacity(customizationColor.overlayOpacity).toRgb(),
                generalStyleSettings?.bordersColor ?: customizationColor.tabsBorderColor.toRgb()!!
            )
        }
    }
}
