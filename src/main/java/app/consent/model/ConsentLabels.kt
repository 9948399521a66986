/*
 * The labels of the consent banner, from the translations served with the settings: button labels,
 * accessibility labels and the labels the second layer and its dialogs show.
 */
package app.consent.model

import kotlinx.serialization.Serializable

@Serializable
class ButtonLabels(
    val acceptAll: String = "",
    val denyAll: String = "",
    val save: String = "",
    val more: String = "",
    val showAll: String = "",
    val hideAll: String = "",
)

/** Accessibility labels: the close control's text and the logo's description. */
@Serializable
class ConsentSettings(private val closeLabel: String? = null, private val logo: String? = null) {
    fun text(): String? = closeLabel

    fun logoLabel(): String? = logo
}

@Serializable
class CopyLabels(private val copy: String? = null) {
    fun copyLabel(): String? = copy
}

/** Labels of a service's detail card. */
@Serializable
class ServiceLabels(
    val withdrawal: String = "",
    val description: String = "",
    val retention: String = "",
    val controller: ControllerLabels = ControllerLabels(),
    val processors: TitledLabel = TitledLabel(),
    val disclosures: String = "",
    val thirdParties: TitledLabel = TitledLabel(),
    val devices: TitledLabel = TitledLabel(),
    val cookies: TitledLabel = TitledLabel(),
    val links: LinkLabels = LinkLabels(),
    val dataCollection: TitledLabel = TitledLabel(),
)

@Serializable
class TitledLabel(val title: String = "", val description: String = "")

@Serializable
class ControllerLabels(val title: String = "", val label: String = "", val description: String = "")

@Serializable
class LinkLabels(val cookiePolicy: String = "", val dataPrivacy: String = "", val imprint: String = "", val legalNotice: String = "")

/** Labels of the storage-information dialog. */
@Serializable
class StorageLabels(
    private val title: String = "",
    private val description: String = "",
    private val purpose: String = "",
    private val identifier: String = "",
) {
    fun titleText(): String = title

    fun descriptionText(): String = description

    fun purposeText(): String = purpose

    fun identifierText(): String = identifier
}

@Serializable
class ConsentConfig(
    val buttons: ButtonLabels = ButtonLabels(),
    val serviceLabels: ServiceLabels = ServiceLabels(),
    private val aria: ConsentSettings = ConsentSettings(),
    private val general: CopyLabels = CopyLabels(),
    private val clipboard: CopyLabels = CopyLabels(),
    private val storage: StorageLabels = StorageLabels(),
    private val logos: List<String> = emptyList(),
) {
    fun buttonLabels(): ButtonLabels = buttons

    fun ariaLabels(): ConsentSettings = aria

    fun general(): CopyLabels = general

    fun clipboard(): CopyLabels = clipboard

    fun storageLabels(): StorageLabels = storage

    /** Logo URLs shown in the second layer. */
    fun logos(): List<String> = logos
}
