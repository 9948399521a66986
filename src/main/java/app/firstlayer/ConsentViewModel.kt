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
    val title: FirstLayerTitle
    val message: FirstLayerMessage?

    fun getHeader(): String?
    fun getButtons(): List<List<UCButtonSettings>>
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

/** The first layer's title with its style (every style field optional). */
class FirstLayerTitle(
    val text: String,
    val font: Typeface?,
    val textSizeInSp: Float?,
    val textColor: Int?,
    val alignment: SectionAlignment?,
)

/** The first layer's message with its style; linkTextColor tints the header controls. */
class FirstLayerMessage(
    val text: String,
    val font: Typeface?,
    val textSizeInSp: Float?,
    val alignment: SectionAlignment?,
    val textColor: Int?,
    val linkTextColor: Int?,
    val linkTextUnderline: Boolean?,
)

/** The CCPA ("do not sell") toggle: its label and start state. */
class ConsentToggleModel(val title: String, val isChecked: Boolean?)
