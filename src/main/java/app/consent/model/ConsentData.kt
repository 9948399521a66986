/*
 * The consent settings as served (JSON): the settings id, language, layout, customization, the
 * categories with their services, the two layers' content and the CCPA settings (US); a user's
 * decision on one item.
 */
package app.consent.model

import com.usercentrics.sdk.v2.settings.data.CCPASettings
import kotlinx.serialization.Serializable

@Serializable
class ConsentSettingsData(
    val id: String,
    val language: String = "en",
    val languagesAvailable: List<String> = emptyList(),
    val layout: String? = null,
    val customization: CustomizationModel = CustomizationModel(),
    val categories: List<ServiceCategory> = emptyList(),
    val firstLayer: ConsentLanguage,
    val secondLayer: SecondLayerSettings = SecondLayerSettings(),
    val ccpa: CCPASettings? = null,
    /** The TCF settings: with them the second layer is the TCF layer built from the vendor list. */
    val tcf: com.usercentrics.sdk.v2.settings.data.UsercentricsSettings? = null,
)

@Serializable
class ServiceCategory(
    val slug: String,
    val label: String,
    val description: String? = null,
    val isEssential: Boolean = false,
    val services: List<ConsentService> = emptyList(),
)

@Serializable
class ConsentService(
    val id: String,
    val name: String,
    val description: String? = null,
    val details: com.usercentrics.sdk.models.settings.ServiceDetails? = null,
)

/** The second layer's texts and buttons as served; the tabs are built from the categories. */
@Serializable
class SecondLayerSettings(
    val title: String = "",
    val description: String? = null,
    val categoriesTabTitle: String = "",
    val servicesTabTitle: String = "",
    val expandedByDefault: Boolean = false,
    val controllerIdLabel: String = "",
    val buttons: List<List<ConsentButton>> = emptyList(),
)

/** A decision on one card item (a category slug, a service id or a TCF item's id) with the item's title. */
data class UserDecision(val id: String, val consent: Boolean, val name: String)
