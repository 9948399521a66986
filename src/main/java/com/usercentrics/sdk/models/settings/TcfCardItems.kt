/*
 * The TCF second layer's item models: a purpose, special feature or vendor with its switches
 * (TCFItem), a service or ad-tech provider with its detail card (ServiceDetailModel), and the
 * card items the second layer shows, built from those (one CardItem factory per kind of row).
 * Ids carry their kind, so a purpose and a vendor with the same number are different toggles.
 */
package com.usercentrics.sdk.models.settings

import app.consent.model.ConsentDetails
import app.consent.model.PredefinedUISwitchSettingsUI
import app.consent.model.PurposeList
import app.consent.model.ServiceDataInfo
import app.consent.model.ServiceToggle
import app.consent.model.ServiceUrls
import app.consent.settings.CategoryProps
import app.consent.settings.PurposeProps
import app.consent.settings.ServiceData
import app.consent.settings.SpecialFeatureProps
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import model.PlaceholderInfo
import model.PurposeDetails

/** A purpose, special feature or vendor: its texts, how many vendors use it, its switches and their states. */
class TCFItem(
    val kind: String,
    val id: Int,
    val title: String,
    val description: String,
    val illustrations: String,
    val vendorCount: Int,
    val showConsentToggle: Boolean,
    val showLegitimateInterestToggle: Boolean,
    val consent: Boolean,
    val legitimateInterestConsent: Boolean,
) {
    internal constructor(props: PurposeProps, legitimateInterestOnly: Boolean, legitimateInterestEnabled: Boolean) : this(
        "purpose", props.purpose.id, props.purpose.name, props.purpose.description,
        props.purpose.illustrations.joinToString("\n"), props.purpose.numberOfVendors,
        !legitimateInterestOnly, legitimateInterestEnabled && props.purpose.showLegitimateInterestToggle,
        props.checked, props.legitimateInterestChecked,
    )

    internal constructor(props: SpecialFeatureProps, showConsentToggle: Boolean) : this(
        "special-feature", props.specialFeature.id, props.specialFeature.name, props.specialFeature.description,
        props.specialFeature.illustrations.joinToString("\n"), 0, showConsentToggle, false, props.checked, false,
    )

    val cardId: String get() = ServicesIdStrategy.id(kind, id)
}

/** A service or ad-tech provider as a row with a detail card. */
class ServiceDetailModel(
    val id: String,
    val name: String,
    val description: String?,
    val consent: Boolean,
    val disabled: Boolean,
    val details: ServiceDetails?,
    val controllerId: String? = null,
    val footerInfo: String? = null,
    val dataProcessingInfo: ServiceDataInfo? = null,
) {
    constructor(
        service: ServiceData,
        disableSwitch: Boolean = false,
        dataProcessingInfo: ServiceDataInfo? = null,
        controllerId: String,
        footerInfo: String?,
    ) : this(
        service.id.orEmpty(), service.name, service.description, service.consent.status,
        disableSwitch || service.isEssential, service.details, controllerId, footerInfo, dataProcessingInfo,
    )

    constructor(provider: AdTechProvider) : this(
        ServicesIdStrategy.id(provider), provider.name, null, provider.consent, false,
        ServiceDetails(urls = ServiceUrls(dataPrivacyUrl = provider.privacyPolicyUrl)),
    )

    fun toCardItem(): CardItem = CardItem(id, name, description, consent, disabled, details = details)
}

object ServicesIdStrategy {
    /** A TCF row's card id, its kind before its number (tcf-purpose-1, tcf-vendor-12); decisions are stored under it. */
    fun id(kind: String, id: Int): String = "tcf-$kind-$id"

    fun id(provider: AdTechProvider): String = id("ad-tech", provider.id)
}

/** A row that can't be switched shows as on and disabled; restricted rows show the placeholder text. */
private fun tcfCard(id: String, title: String, description: String?, switches: List<PredefinedUISwitchSettingsUI>?, placeholder: PlaceholderInfo?) =
    CardItem(
        id = id,
        title = title,
        description = placeholder?.text ?: description,
        consent = switches?.firstOrNull { it.id == "consent" }?.currentValue ?: false,
        disabled = switches.isNullOrEmpty(),
    )

/** A vendor, with its switches (none: it can't be switched) and its detail card. */
fun CardItem(item: TCFItem, toggle: ServiceToggle, switches: List<PredefinedUISwitchSettingsUI>?): CardItem =
    tcfCard(item.cardId, item.title, item.description.ifBlank { null }, switches, null).copyDetails(toggle.content.details)

/** A purpose with its texts and vendor count, its switches and, when restricted, its placeholder. */
fun CardItem(item: TCFItem, details: PurposeDetails, switches: List<PredefinedUISwitchSettingsUI>?, placeholder: PlaceholderInfo?): CardItem =
    tcfCard(item.cardId, item.title, details.consentDetails.technologyUsed, switches, placeholder)

/** A special feature with its texts and, when restricted, its placeholder. */
fun CardItem(item: TCFItem, details: ConsentDetails, switches: List<PredefinedUISwitchSettingsUI>?, placeholder: PlaceholderInfo?): CardItem =
    tcfCard(item.cardId, item.title, details.technologyUsed, switches, placeholder)

fun CardItem(purpose: TCFSpecialPurpose, descriptionLabel: String): CardItem =
    tcfCard("tcf-special-purpose-${purpose.id}", purpose.name, purpose.description, null, null)

fun CardItem(feature: TCFFeature, descriptionLabel: String): CardItem =
    tcfCard("tcf-feature-${feature.id}", feature.name, feature.description, null, null)

/** An ad-tech provider's row. */
fun CardItem(id: String, title: String, description: String, switchSettings: PredefinedUISwitchSettingsUI?, toggle: ServiceToggle): CardItem =
    tcfCard(id, title, description.ifBlank { null }, listOfNotNull(switchSettings), null).copyDetails(toggle.content.details)

/** A service's row with its detail card. */
fun CardItem(service: ServiceData, switchSettings: PredefinedUISwitchSettingsUI?, toggle: ServiceToggle): CardItem =
    toggle.content.toCardItem().let {
        if (switchSettings == null) it else CardItem(it.id, it.title, it.description, switchSettings.currentValue, switchSettings.disabled, details = it.details)
    }

/** A category with its services. */
internal fun CardItem(item: CategoryProps, toggle: ServiceToggle?, purposeList: PurposeList, description: String): CardItem =
    CardItem(item.category.categorySlug, item.category.label, description, purposeList.services.all { it.consent } || item.category.isEssential,
        item.category.isEssential || purposeList.services.all { it.disabled }, purposeList.services.map { it.toCardItem() })

internal fun CardItem(item: CategoryProps, purposeList: PurposeList, description: String): CardItem =
    CardItem(item.category.categorySlug, item.category.label, description, purposeList.services.all { it.consent } || item.category.isEssential,
        item.category.isEssential, purposeList.services.map { it.toCardItem() })

/** A text-only entry (the footer of the vendors tab): its title and the technology text. */
fun CardItem(
    id: String,
    title: String,
    switches: List<PredefinedUISwitchSettingsUI>?,
    toggle: ServiceToggle?,
    details: ConsentDetails,
    purposeList: PurposeList?,
    placeholder: PlaceholderInfo?,
): CardItem = tcfCard(id.ifEmpty { "tcf-footer" }, title, details.technologyUsed.ifBlank { null }, switches, placeholder)

private fun CardItem.copyDetails(details: ServiceDetails?): CardItem =
    CardItem(id, title, description, consent, disabled, services, details)
