/*
 * The customization part of the consent settings (served with them as JSON): paddings, button
 * border and sizes, flags, colours (buttons, text shades, backgrounds, toggle), fonts, corner
 * radius and the purpose list style. ThemeData.create turns it into the UI theme; colour strings
 * stay strings here and are parsed there.
 */
package app.consent.model

import app.color.ShadedColor
import com.usercentrics.sdk.PurposeListStyle
import kotlinx.serialization.Serializable

@Serializable
data class CustomizationModel(
    val paddingTop: Int? = null,
    val paddingStart: Int? = null,
    val paddingBottom: Int? = null,
    val paddingEnd: Int? = null,
    val buttonBorderColor: String? = null,
    val buttonBorderWidth: Int? = null,
    val stickyHeader: Boolean? = null,
    val hideLanguageSwitcher: Boolean? = null,
    val buttonHeight: Int? = null,
    val buttonHorizontalPadding: Int? = null,
    val buttonSpacing: Int? = null,
    val linkUnderline: Boolean? = null,
    val showSecondLayerCloseButton: Boolean? = null,
    val tabActiveColor: String? = null,
    val tabFontSize: Int? = null,
    val titleFontBold: Boolean? = null,
    val denyAllButtonBackground: String? = null,
    val acceptAllButtonBackground: String? = null,
    val paletteColor: String? = null,
    val headerPaddingTop: Int? = null,
    val headerPaddingSides: Int? = null,
    val headerPaddingBetweenElements: Int? = null,
    val color: ComponentStyle = ComponentStyle(),
    val font: CustomizationFont = CustomizationFont(),
    val cornerRadius: Int = 0,
    val purposeListStyle: PurposeListStyle = PurposeListStyle.BOXED,
)

/** The customization's colours, as colour strings. */
@Serializable
data class ComponentStyle(
    val acceptAllButton: ButtonStyle = ButtonStyle(),
    val denyAllButton: ButtonStyle = ButtonStyle(),
    val manageButton: ButtonStyle = ButtonStyle(),
    val saveButton: ButtonStyle = ButtonStyle(),
    val okButton: ButtonStyle = ButtonStyle(),
    val textShadedColor: ShadedColor = ShadedColor(),
    val layerBackgroundColor: String? = null,
    val layerBackgroundSecondaryColor: String? = null,
    val tabColor: String? = null,
    val linkColor: String? = null,
    val overlayColor: String = "#000000",
    val overlayOpacity: Double = 0.4,
    val tabsBorderColor: String = "#DDDDDD",
    val toggle: CustomizationToggle = CustomizationToggle(),
)

@Serializable
data class ButtonStyle(
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val cornerRadius: Int = 0,
)

/** The customization's font sizes (sp) and line spacing. */
@Serializable
data class CustomizationFont(
    val fontSize: Float = 14f,
    val titleFontSize: Int? = null,
    val bodyFontSize: Int? = null,
    val smallFontSize: Int? = null,
    val lineSpacingMultiplier: Float? = null,
)

/** The customization's toggle colours: track (background) and thumb (icon) per state. */
@Serializable
data class CustomizationToggle(
    val activeBackground: String? = null,
    val inactiveBackground: String? = null,
    val disabledBackground: String? = null,
    val activeIcon: String? = null,
    val inactiveIcon: String? = null,
    val disabledIcon: String? = null,
)
