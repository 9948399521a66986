/*
 * The banner settings an app hands to the consent banner: general style (colours, font, toggle
 * colours, legal links, window flags, logo), first-layer style (header image, button layout, title
 * and message style, background, corners) and second-layer style. Every field is optional; the
 * theme fills in what is missing.
 */
package com.usercentrics.sdk

import android.graphics.Typeface
import app.consent.settings.MessageSettings
import app.consent.settings.TitleSettings

class BannerSettings(
    val generalStyleSettings: GeneralStyleSettings? = null,
    val firstLayerStyleSettings: FirstLayerStyleSettings? = null,
    val secondLayerStyleSettings: SecondLayerStyleSettings? = null,
)

class GeneralStyleSettings(
    val textColor: Int? = null,
    val layerBackgroundColor: Int? = null,
    val layerBackgroundSecondaryColor: Int? = null,
    val tabColor: Int? = null,
    val linkColor: Int? = null,
    val bordersColor: Int? = null,
    val statusBarColor: Int? = null,
    val font: BannerFont? = null,
    val toggleStyleSettings: ToggleStyleSettings? = null,
    val links: LegalLinksSettings? = null,
    val windowFullscreen: Boolean? = null,
    val disableSystemBackButton: Boolean? = null,
    val logo: UsercentricsImage? = null,
)

class FirstLayerStyleSettings(
    val headerImage: HeaderImageSettings? = null,
    val buttonLayout: ButtonLayout? = null,
    val title: TitleSettings? = null,
    val message: MessageSettings? = null,
    val backgroundColor: Int? = null,
    val cornerRadius: Int? = null,
)

class SecondLayerStyleSettings(
    val buttonLayout: ButtonLayout? = null,
    val showCloseButton: Boolean? = null,
)

class BannerFont(
    val regularFont: Typeface,
    val boldFont: Typeface,
    val sizeInSp: Float,
)

class ToggleStyleSettings(
    val activeBackgroundColor: Int? = null,
    val inactiveBackgroundColor: Int? = null,
    val disabledBackgroundColor: Int? = null,
    val activeThumbColor: Int? = null,
    val inactiveThumbColor: Int? = null,
    val disabledThumbColor: Int? = null,
)

/** Where the legal links (privacy policy, imprint) are shown. */
enum class LegalLinksSettings { FIRST_LAYER_ONLY, SECOND_LAYER_ONLY, BOTH, HIDDEN }

/** How the buttons are laid out: one per row, all in one row, or rows as given. */
sealed class ButtonLayout {
    class Column(val buttons: List<ButtonSettings>) : ButtonLayout()
    class Row(val buttons: List<ButtonSettings>) : ButtonLayout()
    class Grid(val buttons: List<List<ButtonSettings>>) : ButtonLayout()
}

class ButtonSettings(
    val type: ButtonType,
    val backgroundColor: Int? = null,
    val cornerRadius: Int? = null,
    val textColor: Int? = null,
    val textSizeInSp: Float? = null,
    val isAllCaps: Boolean? = null,
    val font: Typeface? = null,
)

enum class ButtonType { ACCEPT_ALL, DENY_ALL, SAVE, MORE }
