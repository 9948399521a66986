/*
 * The base of the layer model builders (the footer info of a service's card, from its consent
 * state), the three buttons of a layer arranged in two rows, and the layer style.
 */
package layer

import app.consent.model.ConsentButton
import app.consent.model.ControllerSettings
import app.consent.model.ServiceConsentState
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

abstract class BaseLayerModel(private val settings: UsercentricsSettings) {
    /** When the service's consent was last changed; null when it never was. */
    protected fun buildFooterInfo(consent: ServiceConsentState): String? = consent.lastUpdated
}

/** Deny and accept in the first row, save in the second (buttonStyle "column": one button a row). */
class LayerConfig(
    buttonAcceptAll: ConsentButton,
    buttonDenyAll: ConsentButton?,
    buttonSaveSettings: ConsentButton?,
    buttonStyle: String?,
) {
    val firstButton: List<ConsentButton> =
        if (buttonStyle == "column") listOfNotNull(buttonDenyAll ?: buttonAcceptAll) else listOfNotNull(buttonDenyAll, buttonAcceptAll)
    val secondButton: List<ConsentButton> =
        if (buttonStyle == "column") listOfNotNull(buttonAcceptAll.takeIf { buttonDenyAll != null }, buttonSaveSettings) else listOfNotNull(buttonSaveSettings)
}

enum class LayerStyle {
    DEFAULT, COMPACT;

    companion object {
        fun fromControllerSettings(settings: ControllerSettings): LayerStyle =
            values().firstOrNull { it.name.equals(settings.value, ignoreCase = true) } ?: DEFAULT
    }
}
