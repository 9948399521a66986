/*
 * The consent settings as the TCF second layer reads them (served as JSON next to the banner's own
 * settings): the language and the languages offered, the legal links, the controller id, the logo,
 * and the TCF 2 settings with their labels, hidden buttons and consent-or-pay restrictions; a
 * service category.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
class UsercentricsSettings(
    val language: String = "en",
    val languagesAvailable: List<String> = emptyList(),
    val labels: UsercentricsLabels = UsercentricsLabels(),
    val privacyPolicyUrl: String? = null,
    val imprintUrl: String? = null,
    val layerStyle: String? = null,
    val controllerId: String = "",
    val customization: UsercentricsCustomization? = null,
    val serviceLabels: labelset.LabelSet = labelset.LabelSet(),
    val tcf2: TCF2Settings? = null,
)

@Serializable
class UsercentricsLabels(val privacyPolicyLinkText: String? = null, val imprintLinkText: String? = null)

@Serializable
class UsercentricsCustomization(val logoUrl: String? = null)

@Serializable
class TCF2Settings(
    val secondLayerDescription: String? = null,
    val firstLayerDescription: String? = null,
    val hideSaveButton: Boolean = false,
    val hideDenyButton: Boolean = false,
    val legitimateInterestEnabled: Boolean = false,
    val buttonsAcceptAllLabel: String = "",
    val buttonsDenyAllLabel: String = "",
    val buttonsSaveLabel: String = "",
    val tabsPurposeLabel: String = "",
    val tabsVendorsLabel: String = "",
    val labelsPurposes: String = "",
    val labelsSpecialPurposes: String = "",
    val labelsFeatures: String = "",
    val labelsSpecialFeatures: String = "",
    val labelsCategoryPurposes: String = "",
    val labelsIabVendors: String = "",
    val labelsNonIabVendors: String = "",
    val labelsAdTechProviders: String? = null,
    val labelsDescription: String = "",
    val togglesConsentLabel: String = "",
    val togglesLegitimateInterestLabel: String = "",
    val restrictedPurposeText: String = "",
    val consentOrPay: ConsentOrPaySettings? = null,
    val publisherRestrictions: TCF2Restrictions? = null,
    val specialFeatureRestrictions: List<ConsentOrPayRestriction>? = null,
)

/** The publisher's restrictions per purpose. */
@Serializable
class TCF2Restrictions(val purposes: List<ConsentOrPayRestriction> = emptyList())

@Serializable
class UsercentricsCategory(
    val categorySlug: String,
    val label: String,
    val description: String = "",
    val isEssential: Boolean = false,
)
