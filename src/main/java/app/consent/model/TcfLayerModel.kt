/*
 * Pieces of the TCF second-layer model: the header built from the TCF settings (the legal-basis
 * picker offers the languages), the button layout, a purpose's texts, the services of a category,
 * a service's detail content, the consent switch factory the layer builder calls, and a service
 * with its consent state.
 */
package app.consent.model

import com.usercentrics.sdk.models.settings.ServiceDetailModel
import style.TextAlignment

/** The header the layer builder returns is the second layer's header. */
typealias LayerHeader = SecondLayerHeader

/**
 * The TCF header: the second layer's title and description (the first layer's description first),
 * its links, and the legal-basis picker's values as the languages to switch to.
 */
fun SecondLayerHeader(
    description: String?,
    firstLayerDescription: String,
    linkItems: List<LinkItem>,
    textAlignment: TextAlignment,
    imageUrl: String?,
    legalBasis: LegalBasisSection?,
    title: String?,
    languages: List<String>?,
): SecondLayerHeader = SecondLayerHeader(
    title.orEmpty(),
    listOfNotNull(firstLayerDescription.ifBlank { null }, description).joinToString("\n\n").ifBlank { null },
    linkItems,
    languages ?: legalBasis?.legalBasisList?.map { it.value }.orEmpty(),
)

/** One legal basis (a language) of the header's picker. */
class LegalBasis(val value: String)

/** The picker's values and the current one. */
class LegalBasisSection(val legalBasisList: List<LegalBasis>, val legalBasisLabel: LegalBasis)

/** The value that picks the layer's style (see layer.LayerStyle). */
class ControllerSettings(val value: String?)

/** The second layer's buttons: the first and second row, styled as the layer style says. */
class ButtonsLayout(val layerStyle: layer.LayerStyle, val firstButton: List<ConsentButton>, val secondButton: List<ConsentButton>) {
    fun rows(): List<List<ConsentButton>> = listOf(firstButton, secondButton).filter { it.isNotEmpty() }
}

/** A button of the TCF layer: its label and what it does (the theme styles it by what it does). */
fun ConsentButton(label: String, action: ConsentAction2, buttonStyle: ButtonStyle?): ConsentButton =
    ConsentButton(label, action)

/** A purpose's texts: the description label, the description and the illustrations. */
class ConsentDetails(val description: String, val technologyUsed: String, val dataProcessingInCountries: String)

/** The services of a category. */
class PurposeList(val services: List<ServiceDetailModel>)

/** The detail content a row's switch opens. */
class ServiceToggle(val content: ServiceDetailModel)

/** The consent switch of a row as the layer builder names its parts. */
fun PredefinedUISwitchSettingsUI(type: String, disabled: Boolean, status: Boolean, statusText: String? = null) =
    PredefinedUISwitchSettingsUI(id = type, label = statusText, disabled = disabled, currentValue = status)

/** Whether a service has consent, and when it was last changed (null: never). */
class ServiceConsentState(val status: Boolean, val lastUpdated: String? = null)

/** A service as the consent switch reads it. */
class Service(val id: String, val name: String, val isDisabled: Boolean, val consent: ServiceConsentState)

/** A text shown in a detail section. */
class PredefinedUITextContent(val text: String) : PredefinedUIContent()
