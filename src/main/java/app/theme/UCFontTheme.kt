/*
 * Builds the typefaces, text sizes and line spacing for the consent UI. A BannerFont, when given,
 * supplies both the base size and the typefaces, and the system default typefaces are used
 * otherwise.
 */
package app.theme

import app.consent.model.CustomizationFont
import android.graphics.Typeface
import com.usercentrics.sdk.BannerFont

data class UCFontTheme(
    val font: Typeface,
    val fontBold: Typeface,
    val sizes: UCFontSize,
    val lineSpacingMultiplier: Float?
) {
    companion object {
        fun create(font: CustomizationFont, bannerFont: BannerFont?): UCFontTheme {
            // With a banner font, sizeInSp replaces font.fontSize as the base. The ButtonMeta
            // title, body and small overrides apply either way, for example sizeInSp 16 and no
            // overrides give body 16.
            val fontPairs = bannerFont?.let { UCFontSize.create(it.sizeInSp, font.titleFontSize, font.bodyFontSize, font.smallFontSize) }
                ?: UCFontSize.create(font.fontSize, font.titleFontSize, font.bodyFontSize, font.smallFontSize)

            return UCFontTheme(
                font = bannerFont?.regularFont ?: Typeface.DEFAULT,
                fontBold = bannerFont?.boldFont ?: Typeface.DEFAULT_BOLD,
                sizes = fontPairs,
                lineSpacingMultiplier = font.lineSpacingMultiplier
            )
        }
    }
}
