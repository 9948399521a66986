/*
 * Converts a ButtonStyle model into button colors and corner radius. Both colors go through toRgb
 * and stay nullable, while cornerRadius is copied as is.
 */
package app.theme

import app.consent.model.ButtonStyle
import app.util.toRgb

data class UCButtonCustomization(
    val text: Int?,
    val background: Int?,
    val cornerRadius: Int,
) {
    companion object {
        fun create(customization: ButtonStyle): UCButtonCustomization {
            return UCButtonCustomization(
                text = customization.textColor.toRgb(),
                background = customization.backgroundColor.toRgb(),
                cornerRadius = customization.cornerRadius,
            )
        }
    }
}
