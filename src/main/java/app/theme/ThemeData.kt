/*
 * Builds one immutable theme object for the consent UI from a CustomizationModel and optional SDK
 * GeneralStyleSettings. The create factory reads each customization value, fills in defaults for
 * some flags and parses color strings into Android color ints. It hands the palette, fonts, toggle
 * and button styling to the factories of those types. Values that are left unset stay null, so the
 * code that reads the theme can use its own defaults.
 */
package app.theme

import android.graphics.Color
import app.consent.model.CustomizationModel
import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.PurposeListStyle

/**
 * A nullable field means the customization gave no value. toggleTheme is null whenever
 * UCToggleTheme.create cannot resolve all six of its colors.
 */
data class ThemeData(
    val colorPalette: UCColorPalette,
    val fonts: UCFontTheme,
    val toggleTheme: UCToggleTheme?,
    val buttonTheme: UCButtonTheme,
    val bannerCornerRadius: Int,
    val contentPadding: ContentPadding?,
    val purposeListStyle: PurposeListStyle,
    val buttonBorder: ButtonBorder?,
    val stickyHeader: Boolean,
    val hideLanguageSwitcher: Boolean,
    val buttonHeightDp: Int?,
    val buttonHorizontalPaddingDp: Int?,
    val buttonSpacingDp: Int?,
    val linkUnderline: Boolean,
    val showSecondLayerCloseButton: Boolean?,
    val tabActiveColor: Int?,
    val tabFontSize: Float?,
    val denyAllButtonBackground: Int?,
    val acceptAllButtonBackground: Int?,
    val titleFontBold: Boolean,
    val headerPaddingTop: Int?,
    val headerPaddingSides: Int?,
    val headerPaddingBetweenElements: Int?
) {
    companion object {
        @Suppress("LongMethod")
        fun create(
            customization: CustomizationModel,
            settings: GeneralStyleSettings?
        ): ThemeData {
            // A padding object exists if any one side is set, and the missing sides become 0. For
            // example, only paddingTop = 8 gives ContentPadding(8, 0, 0, 0).
            val contentPadding: ContentPadding? = run {
                val paddingTop = customization.paddingTop
                val paddingStart = customization.paddingStart
                val paddingBottom = customization.paddingBottom
                val paddingEnd = customization.paddingEnd
                if (paddingTop == null && paddingStart == null && paddingBottom == null && paddingEnd == null) {
                    // null if no data is available
                    null
                } else {
                    ContentPadding(
                        paddingTop ?: 0,
                        paddingStart ?: 0,
                        paddingBottom ?: 0,
                        paddingEnd ?: 0
                    )
                }
            }
            // invalid color strings are ignored
            val buttonBorder = customization.buttonBorderColor?.let {
                // Color.parseColor throws on a malformed string, and runCatching turns that into a
                // null border. A valid color with no width gets a width of 1. If no color is
                // given, there is no border even when a width is set.
                runCatching {
                    ButtonBorder(
                        borderColor = Color.parseColor(it),
                        borderWidthInDp = customization.buttonBorderWidth ?: 1
                    )
                }.getOrNull()
            }

            val hideChevron: Boolean
            // The customization's stickyHeader flag defaults to false and is stored in the
            // stickyHeader field.
            hideChevron = customization.stickyHeader ?: false
            val hideLanguageSwitcher = customization.hideLanguageSwitcher ?: false

            val buttonHeightDp = customization.buttonHeight
            val buttonHorizontalPaddingDp = customization.buttonHorizontalPadding
            val buttonSpacingDp = customization.buttonSpacing

            val linkUnderline = customization.linkUnderline ?: false
            val showSecondLayerCloseButton = customization.showSecondLayerCloseButton

            // Absent or unparseable color strings become null here, as with the button border. The
            // same rule applies to the deny, accept and palette colors below.
            val tabActiveColor = customization.tabActiveColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            // The tab font size is widened to Float so it can be used directly as a text size.
            val tabFont = customization.tabFontSize?.toFloat()
            // Unlike the other boolean flags, which default to false, the bold title defaults to
            // true.
            val titleFontBold = customization.titleFontBold ?: true
            val denyAllButtonBackground =
                customization.denyAllButtonBackground?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            val acceptAllButtonBackground =
                customization.acceptAllButtonBackground?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            // The parsed palette color goes to UcColorPalette.create together with the settings,
            // and may be null.
            val paletteColor = customization.paletteColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            val hPaddingTop = customization.headerPaddingTop
            val hPaddingSides = customization.headerPaddingSides
            val hPaddingBetweenElements = customization.headerPaddingBetweenElements

            // When settings is null, the font and toggle factories get null SDK overrides and work
            // only from the customization values.
            return ThemeData(
                colorPalette = UCColorPalette.create(
                    customization.color,
                    settings,
                    paletteColor
                ),
                fonts = UCFontTheme.create(
                    customization.font,
                    settings?.font
                ),
                toggleTheme = UCToggleTheme.create(
                    customization.color.toggle,
                    settings?.toggleStyleSettings
                ),
                buttonTheme = UCButtonTheme.create(customization.color),
                bannerCornerRadius = customization.cornerRadius,
                contentPadding = contentPadding,
                purposeListStyle = customization.purposeListStyle,
                buttonBorder = buttonBorder,
                stickyHeader = hideChevron,
                hideLanguageSwitcher = hideLanguageSwitcher,
                buttonHeightDp = buttonHeightDp,
                buttonHorizontalPaddingDp = buttonHorizontalPaddingDp,
                buttonSpacingDp = buttonSpacingDp,
                linkUnderline = linkUnderline,
                showSecondLayerCloseButton = showSecondLayerCloseButton,
                tabActiveColor = tabActiveColor,
                tabFontSize = tabFont,
                titleFontBold = titleFontBold,
                denyAllButtonBackground = denyAllButtonBackground,
                acceptAllButtonBackground = acceptAllButtonBackground,
                headerPaddingTop = hPaddingTop,
                headerPaddingSides = hPaddingSides,
                headerPaddingBetweenElements = hPaddingBetweenElements
            )
        }
    }
}
