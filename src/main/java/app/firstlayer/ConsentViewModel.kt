/*
 * What the first layer's view reads and calls: title and message with their styles, header, header
 * image, links, button rows, CCPA toggle, sections; and the taps it reports. FirstLayerState is the
 * implementation; the app/ui/layout renderers and BannerContainer read it.
 */
package app.firstlayer

import android.graphics.Typeface
import app.consent.model.ConsentAction
import app.consent.model.ConsentSettings
import app.consent.model.LinkItem
import com.usercentrics.sdk.HeaderImageSettings
import com.usercentrics.sdk.SectionAlignment
import secondlayer.SecondLayerSection
import usercentrics.buttons.ButtonAction
import usercentrics.buttons.UCButtonSettings

interface ConsentViewModel {
    val title: ReplayState2
    val message: ContentPadding?

    fun getHeader(): String?
    fun buttonRows(): List<List<UCButtonSettings>>
    fun getToggleModel(): ConsentToggleModel?
    fun getSections(): List<SecondLayerSection>?
    fun isFullLayout(): Boolean
    fun getStatusBarColor(): Int?
    fun getAriaLabels(): ConsentSettings?
    fun getSubtitle(): String?
    fun getHeaderImage(): HeaderImageSettings?
    fun isLogoHidden(): Boolean
    fun getPolicyUrl(): String?
    fun setCcpaEnabled(enabled: Boolean)
    fun onButtonClicked(type: ButtonAction)
    fun onLinkClicked(link: LinkItem)
    fun dismiss()
    fun onLinkAction(type: ConsentAction)
    fun getLinks(): List<LinkItem>?
}

/**
 * The first layer's title with its style (every style field optional), under the parameter names
 * FirstLayerState passes: editLayout is the text, paddingTop the font, paddingBottom the text size
 * in sp, paddingHorizontal the text colour, textAlignment the alignment.
 */
class ReplayState2(
    val editLayout: String,
    val paddingTop: Typeface?,
    val paddingBottom: Float?,
    val paddingHorizontal: Int?,
    val textAlignment: SectionAlignment?,
)

/**
 * The first layer's message with its style, under the parameter names FirstLayerState passes:
 * editText is the text, paddingTop the font, paddingBottom the text size in sp, paddingHorizontal
 * the text colour, iconSize the link colour that tints the header controls, iconColor whether
 * links are underlined.
 */
class ContentPadding(
    val editText: String,
    val paddingTop: Typeface?,
    val paddingBottom: Float?,
    val textAlignment: SectionAlignment?,
    val paddingHorizontal: Int?,
    val iconSize: Int?,
    val iconColor: Boolean?,
)

/** The header controls' tint, underline and text colour read from a possibly absent message. */
fun ContentPadding?.tintColor(): Int? = this?.iconSize
fun ContentPadding?.underline(): Boolean? = this?.iconColor
fun ContentPadding?.textColor(): Int? = this?.paddingHorizontal

/** The CCPA ("do not sell") toggle: its label and start state. */
class ConsentToggleModel(val title: String, val isChecked: Boolean?)
