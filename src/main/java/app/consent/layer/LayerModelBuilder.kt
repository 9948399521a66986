/*
 * Turns consent settings, TCF data, translations, customization, categories, services, labels, a
 * controller id and ad tech providers into one second-layer model with a header, a button layout
 * and two tabs. buildLayers is the only entry point; it calls the header, button and tab builders,
 * and each of those reads the constructor arguments directly. A few flags are computed once at
 * construction from settings.J()!! and then shared by the section builders. These flags decide
 * which buttons appear, whether switch rows are attached, and whether a purpose or special feature
 * is shown as restricted with placeholder text. Each section builder returns null or an empty list
 * when its source data is empty, and the tab simply leaves that section out.
 */
package app.consent.layer

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import com.usercentrics.sdk.models.settings.CardItem
import com.usercentrics.sdk.models.settings.ServiceDetailModel
import com.usercentrics.sdk.models.settings.TCFItem
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.ConsentOrPaySettings
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import comparison.StringComparer
import labelset.LabelSet
import layer.BaseLayerModel
import layer.LayerConfig
import layer.LayerStyle
import app.consent.settings.LinkType
import app.consent.settings.TcfMapper
import app.consent.model.ButtonsLayout
import model.ConsentAction
import app.consent.model.ConsentButton
import app.consent.model.ConsentDetails
import app.consent.model.ControllerInfo
import app.consent.model.ControllerSettings
import model.Customization
import app.consent.model.LayerHeader
import app.consent.model.LayerTab
import app.consent.model.LegalBasis
import app.consent.model.LegalBasisSection
import app.consent.model.LinkItem
import model.PlaceholderInfo
import app.consent.model.PredefinedUISwitchSettingsUI
import model.PurposeDetails
import app.consent.model.PurposeList
import app.consent.model.SecondLayerHeader
import model.SecondLayerModel
import app.consent.model.SectionGroup
import app.consent.model.SectionList
import app.consent.settings.ServiceData
import app.consent.model.ServiceDataInfo
import app.consent.model.ServiceToggle
import app.consent.model.TcfSections
import model.VendorCountInfo
import processing.DataProcessingInfo
import processing.DataProcessingRequest
import style.TextAlignment
import app.util2.hasMultiple
import validation.LegalBasisValidator

/**
 * Builds the TCF second layer model (header, buttons and tabs) from the settings,
 * the TCF data, translations and the customization.
 */
@Suppress("LongParameterList")
internal class LayerModelBuilder(
    private val settings: UsercentricsSettings,
    private val tcfData: TCFData,
    private val translations: LegalBasisLocalization,
    private val customization: Customization,
    private val categories: List<UsercentricsCategory>,
    private val services: List<ServiceData>,
    private val labels: LabelSet,
    private val controllerId: String,
    private val adTechProviders: List<AdTechProvider>
) : BaseLayerModel(settings) {

    /**
     * Evaluated at construction, like the fields below it, so a null settings.J() makes the
     * constructor throw. This flag controls the save button, the switches on TCF purposes and
     * special features, and which a_2 form category purposes take.
     */
    private val saveSettingsEnabled: Boolean = !settings.tcf2!!.hideSaveButton
    private val legitimateInterestEnabled: Boolean = settings.tcf2!!.legitimateInterestEnabled
    /**
     * Kept only when its b() is true; otherwise it is null, and isPurposeRestricted and
     * isFeatureRestricted then report nothing as restricted.
     */
    private val consentOrPaySettings: ConsentOrPaySettings? =
        settings.tcf2!!.consentOrPay?.takeIf { it.enableConsentOrPay }
    /**
     * Falls back to saveSettingsEnabled when the consent-or-pay settings were dropped. This
     * decides whether vendor, service and ad tech rows get switch settings.
     */
    private val consentOrPayEnabled: Boolean =
        consentOrPaySettings?.showTogglesForVendors ?: saveSettingsEnabled
    /**
     * Used as placeholder text on restricted purposes and special features. The translation wins,
     * and settings.J()!!.L() is used only when the translation is null.
     */
    private val purposeDescription: String =
        translations.labels.restrictedText
            ?: settings.tcf2!!.restrictedPurposeText

    // -----------------------------------------------------------------------
    // Second layer assembly
    // -----------------------------------------------------------------------

    fun buildLayers(): SecondLayerModel = SecondLayerModel(
        secondLayerHeader = buildSecondLayerHeader(),
        buttonsLayout = buildButtons(),
        tabs = buildTabs()
    )

    // -----------------------------------------------------------------------
    // Second layer header & legal basis
    // -----------------------------------------------------------------------

    private fun buildSecondLayerHeader(): LayerHeader {
        // The main description comes from settings.J()!!.W(). The first-layer description is
        // trimmed and becomes an empty string when absent, so the header never receives null for
        // it.
        val description = settings.tcf2!!.secondLayerDescription
        val linkItems = buildLinks()
        val firstLayerDescription = settings.tcf2!!.firstLayerDescription?.trim() ?: ""
        val alignment = TextAlignment.LEFT

        val buildLegalBasis = buildLegalBasis()
        // Passed through as the header's imageUrl without any check, so it may be null.
        val showLegalIcon = settings.customization?.logoUrl

        return SecondLayerHeader(
            description = description,
            firstLayerDescription = firstLayerDescription,
            linkItems = linkItems,
            textAlignment = alignment,
            imageUrl = showLegalIcon,
            legalBasis = buildLegalBasis,
            null,
            null
        )
    }

    /**
     * Returns null unless the filtered, sorted list satisfies hasMultiple(), so the header then
     * carries no legal basis section at all.
     */
    private fun buildLegalBasis(): LegalBasisSection? {
        // Entries rejected by LegalBasisValidator are dropped before the multiplicity check, so
        // invalid entries do not count toward it.
        val sortedLegalBases = buildSortedLegalBases(settings.languagesAvailable)
        if (!sortedLegalBases.hasMultiple()) {
            return null
        }

        return LegalBasisSection(
            legalBasisList = sortedLegalBases,
            legalBasisLabel = LegalBasis(settings.language)
        )
    }

    private fun buildSortedLegalBases(legalBasisList: List<String>) = legalBasisList
        .filter { LegalBasisValidator.isValid(it) }
        .map { LegalBasis(it) }
        .sortedWith(LegalBasisComparator())

    /**
     * Orders legal bases by their value string through StringComparer, which keeps the header
     * order independent of the settings order.
     */
    private class LegalBasisComparator : Comparator<LegalBasis> {
        override fun compare(a: LegalBasis, b: LegalBasis): Int {
            return StringComparer.compare(a.value, b.value)
        }
    }

    /**
     * Builds the privacy policy link first and the imprint link second. Any item that
     * LinkItem.create marks as hidden is removed, so the list can hold zero, one or two links.
     */
    private fun buildLinks(): List<LinkItem> {
        return listOf(
            LinkItem.create(settings.labels.privacyPolicyLinkText, settings.privacyPolicyUrl, LinkType.PRIVACY_POLICY_LINK),
            LinkItem.create(settings.labels.imprintLinkText, settings.imprintUrl, LinkType.IMPRINT_LINK),
        ).filterNot { it.isHidden }
    }

    // -----------------------------------------------------------------------
    // Buttons
    // -----------------------------------------------------------------------

    private fun buildButtons(): ButtonsLayout {
        // No deny button is created when settings.J()!!.U() is true.
        val denyButton = if (settings.tcf2!!.hideDenyButton) {
            null
        } else {
            ConsentButton(
                label = settings.tcf2!!.buttonsDenyAllLabel,
                action = ConsentAction.DENY_ALL,
                buttonStyle = customization.buttons.denyAll
            )
        }

        // The accept button is always created.
        val acceptButton = ConsentButton(
            label = settings.tcf2!!.buttonsAcceptAllLabel,
            action = ConsentAction.ACCEPT_ALL,
            buttonStyle = customization.buttons.acceptAll
        )

        // A save button exists only when saveSettingsEnabled is true.
        val saveButton = if (saveSettingsEnabled) {
            ConsentButton(
                label = settings.tcf2!!.buttonsSaveLabel,
                action = ConsentAction.SAVE_SETTINGS,
                buttonStyle = customization.buttons.save
            )
        } else {
            null
        }

        // LayerConfig receives all three buttons, but the layout below carries only its
        // firstButton and secondButton.
        val layerConfig = LayerConfig(
            buttonAcceptAll = acceptButton,
            buttonDenyAll = denyButton,
            buttonSaveSettings = saveButton,
            buttonStyle = customization.buttonStyle
        )

        return ButtonsLayout(
            layerStyle = LayerStyle.fromControllerSettings(
                ControllerSettings(settings.layerStyle)
            ),
            firstButton = layerConfig.firstButton,
            secondButton = layerConfig.secondButton
        )
    }

    // -----------------------------------------------------------------------
    // Tabs
    // -----------------------------------------------------------------------

    private fun buildTabs(): List<LayerTab> = listOf(
        buildFeaturesTab(),
        buildCustomTab()
    )

    /**
     * Sections are added in a fixed order: TCF purposes, special purposes, features, stacks, then
     * category purposes. A builder that returns null is skipped, so the tab can end up with no
     * sections.
     */
    private fun buildFeaturesTab(): LayerTab {
        val tabSections = mutableListOf<SectionGroup>()

        buildTcfPurposesSection()?.let(tabSections::add)
        buildSpecialPurposesSection()?.let(tabSections::add)
        buildFeaturesSection()?.let(tabSections::add)
        buildTcfStacksSection()?.let(tabSections::add)
        buildPurposesSection()?.let(tabSections::add)

        return LayerTab(
            title = settings.tcf2!!.tabsPurposeLabel,
            sections = TcfSections(tabSections)
        )
    }

    /**
     * Vendors, services and ad tech are added in that order. The last non-null section among them
     * is the one that receives the footer entry and the controller info.
     */
    private fun buildCustomTab(): LayerTab {
        val mutableList = mutableListOf<SectionGroup>()
        buildVendorsSection()?.let(mutableList::add)
        buildServicesSection()?.let(mutableList::add)
        buildAdTechSection()?.let(mutableList::add)

        // The last section carries the footer entry and the controller info
        mutableList.lastOrNull()?.let {
            // Copies the last section's items into a new list, appends the footer entry, and
            // replaces that section with a copy carrying the new list and the controller info.
            // When all three builders return null, the tab has no footer and no controller info.
            val newItems = it.commonSectionList.toMutableList().apply {
                add(buildFooterEntry())
            }
            mutableList[mutableList.lastIndex] = it.copy(
                commonSectionList = newItems,
                controllerInfo = buildControllerInfo()
            )
        }

        return LayerTab(
            title = settings.tcf2!!.tabsVendorsLabel,
            sections = SectionList(mutableList)
        )
    }

    private fun buildVendorsSection(): SectionGroup? {
        // Returns null when tcfData.i() is empty, even though the items themselves come from
        // TcfMapper.mapVendors.
        if (tcfData.vendors.isEmpty()) return null

        val items = TcfMapper.mapVendors(tcfData)
            .map { vendor -> VendorItemBuilder(vendor, settings, labels) }
            .map { builder ->
                val vendorItem = builder.createVendorItem()
                // Each vendor gets a toggle. Switch settings are added through
                // buildFooterPredefinedUi only when consentOrPayEnabled is true.
                val toggleContent = builder.createToggleContent()
                CardItem(
                    vendorItem,
                    ServiceToggle(toggleContent),
                    if (consentOrPayEnabled) buildFooterPredefinedUi(vendorItem) else null
                )
            }
        // The count is the number of built items. For example, 12 vendors produce the embedded
        // title followed by "(12)".
        val title = settings.tcf2!!.labelsIabVendors.formatTitleWithCount(items.size.toString())

        return SectionGroup(title = title, commonSectionList = items)
    }

    private fun buildAdTechSection(): SectionGroup? {
        // Returns null when there are no ad tech providers.
        if (adTechProviders.isEmpty()) return null
        val items = adTechProviders.map { provider ->
            val serviceId = ServicesIdStrategy.id(provider)
            val title = provider.name
            val switchState = ServiceToggle(ServiceDetailModel(provider))
            // Only a consent-type switch is built. It is never disabled, and its status comes from
            // provider.c().
            val predefinedUI = if (consentOrPayEnabled) PredefinedUISwitchSettingsUI(
                type = "consent",
                disabled = false,
                status = provider.consent
            ) else null
            // An empty string is passed as the third argument for every provider.
            CardItem(serviceId, title, "", predefinedUI, switchState)
        }
        // Unlike the other section titles, this one uses a safe call. The title is null when
        // settings.J() or its d() is null.
        val title = settings.tcf2?.labelsAdTechProviders?.formatTitleWithCount(items.size.toString())

        return SectionGroup(
            title = title,
            commonSectionList = items
        )
    }

    private fun buildSpecialPurposesSection(): SectionGroup? {
        // Returns null for an empty list, so the features tab omits the section.
        val items = buildSpecialPurposes().takeIf { it.isNotEmpty() }
            ?: return null
        return SectionGroup(
            title = settings.tcf2!!.labelsSpecialPurposes,
            commonSectionList = items
        )
    }

    /**
     * Every special purpose is paired with the same settings.J()!!.p() text.
     */
    private fun buildSpecialPurposes(): List<CardItem> =
        tcfData.specialPurposes.takeIf { it.isNotEmpty() }
            ?.map { purpose ->
                CardItem(purpose, settings.tcf2!!.labelsDescription)
            }
            ?: emptyList()

    /**
     * The footer entry has an empty id, an empty description and empty processing countries. Its
     * label comes from translations.c().g(), and translations.c().f() is passed as technologyUsed.
     */
    private fun buildFooterEntry(): CardItem {
        return CardItem(
            "",
            translations.labels.footerLabel,
            null,
            null,
            ConsentDetails(
                description = "",
                technologyUsed = translations.labels.technologyUsed,
                dataProcessingInCountries = ""
            ),
            null,
            null,
        )
    }

    /**
     * Pairs the translated title from translations.c().b() with the controllerId given to the
     * constructor.
     */
    private fun buildControllerInfo() = ControllerInfo(
        title = translations.labels.controllerIdTitle,
        controllerText = controllerId
    )

    private fun buildFeaturesSection(): SectionGroup? {
        // Built the same way as the special purposes section, with its title taken from
        // settings.J()!!.C().
        val features = buildTcfFeatures().takeIf { it.isNotEmpty() } ?: return null
        return SectionGroup(
            title = settings.tcf2!!.labelsFeatures,
            commonSectionList = features
        )
    }

    /**
     * Every feature is paired with the same settings.J()!!.p() text, as the special purposes are.
     */
    private fun buildTcfFeatures(): List<CardItem> =
        tcfData.features.takeIf { it.isNotEmpty() }
            ?.map { feature ->
                CardItem(feature, settings.tcf2!!.labelsDescription)
            }
            ?: emptyList()

    private fun buildPurposesSection(): SectionGroup? {
        // These are the category-based purposes. They come last in the features tab.
        val purposes = buildPurposeSections().takeIf { it.isNotEmpty() } ?: return null
        return SectionGroup(
            title = settings.tcf2!!.labelsCategoryPurposes,
            commonSectionList = purposes
        )
    }

    // Wraps the title in right-to-left embedding and the count in left-to-right embedding
    private fun String.formatTitleWithCount(count: String): String =
        "\u202b$this\u202c \u202a($count)\u202c"

    // -----------------------------------------------------------------------
    // Categories mapping
    // -----------------------------------------------------------------------

    private fun buildPurposeSections(): List<CardItem> {
        // When there are no categories, the list is empty and buildPurposesSection omits the
        // section.
        if (categories.isEmpty()) return emptyList()

        return TcfMapper.mapCategories(categories, services)
            .map { item ->
                val purposeOnlySection = if (!saveSettingsEnabled) {
                    // This services list is the category's own services and shadows the
                    // constructor's services property. When saving is disabled, every service
                    // switch is built with disableSwitch = true.
                    val services = item.services.map {
                        ServiceDetailModel(
                            service = it,
                            disableSwitch = true,
                            controllerId = settings.controllerId,
                            footerInfo = buildFooterInfo(it.consent),
                        )
                    }
                    // This form passes null in the second position and the PurposeList in the
                    // third. The other branch passes the PurposeList second.
                    CardItem(
                        item,
                        null,
                        PurposeList(services),
                        item.category.description
                    )
                } else {
                    val services = item.services.map {
                        ServiceDetailModel(
                            service = it,
                            controllerId = settings.controllerId,
                            footerInfo = buildFooterInfo(it.consent),
                        )
                    }
                    CardItem(
                        item,
                        PurposeList(services),
                        item.category.description
                    )
                }
                purposeOnlySection
            }
    }

    // -----------------------------------------------------------------------
    // Services mapping
    // -----------------------------------------------------------------------

    private fun buildServicesSection(): SectionGroup? {
        // Returns null only when the service list is empty. If every service is excluded, the
        // section still appears, with no items and a "(0)" count.
        if (services.isEmpty()) return null

        // Excluded services are removed before the items are built and counted.
        val filteredServices = services.filterNot { it.isExcluded }
        val items = filteredServices.map { service ->
            val switchState = ServiceToggle(
                ServiceDetailModel(
                    service = service,
                    dataProcessingInfo = buildServiceInfo(service),
                    controllerId = settings.controllerId,
                    footerInfo = buildFooterInfo(service.consent),
                )
            )
            // When consent-or-pay is enabled, essential services get a disabled consent switch
            // that reflects their current consent status.
            val predefinedUI = if (consentOrPayEnabled) {
                PredefinedUISwitchSettingsUI(
                    "consent",
                    disabled = service.isEssential,
                    status = service.consent.status
                )
            } else null
            CardItem(service, predefinedUI, switchState)
        }
        // The count reflects only the services that were not excluded.
        val formattedTitle = settings.tcf2!!.labelsNonIabVendors.formatTitleWithCount(items.size.toString())

        return SectionGroup(title = formattedTitle, commonSectionList = items)
    }

    // -----------------------------------------------------------------------
    // IAB TCF purposes mapping
    // -----------------------------------------------------------------------

    private fun buildTcfPurposesSection(): SectionGroup? {
        // This section comes first in the features tab.
        val purposes = buildTcfPurposeItems().takeIf { it.isNotEmpty() } ?: return null
        return SectionGroup(
            title = settings.tcf2!!.labelsPurposes,
            commonSectionList = purposes
        )
    }

    private fun buildTcfPurposeItems(): List<CardItem> {
        // The check is on tcfData.c(), while the items are produced by TcfMapper.mapPurposes.
        if (tcfData.purposes.isEmpty()) return emptyList()

        return TcfMapper.mapPurposes(tcfData)
            .map { purposeUI ->
                TCFItem(purposeUI, false, legitimateInterestEnabled)
            }
            .map { purposeItem ->
                val isRestricted = isPurposeRestricted(purposeItem.id)
                // The vendor count string is taken from purposeItem.h() and paired with
                // settings.J()!!.d0().
                val details = PurposeDetails(
                    ConsentDetails(settings.tcf2!!.labelsDescription, purposeItem.description, purposeItem.illustrations),
                    VendorCountInfo(settings.tcf2!!.tabsVendorsLabel, purposeItem.vendorCount.toString())
                )
                // Switches appear only for unrestricted purposes while saving is enabled. An
                // unrestricted purpose with saving disabled gets neither switches nor a
                // placeholder.
                val switchSettings = if (!isRestricted && saveSettingsEnabled) {
                    buildFooterPredefinedUi(purposeItem)
                } else null
                CardItem(
                    purposeItem,
                    details,
                    switchSettings,
                    if (isRestricted) {
                        // A restricted purpose shows purposeDescription as its placeholder.
                        PlaceholderInfo(purposeDescription)
                    } else null
                )
            }
    }

    // A purpose is restricted unless it is marked as flexible
    private fun isPurposeRestricted(purposeId: Int): Boolean {
        // Without consent-or-pay settings, no purpose is restricted.
        val consentOrPayData = consentOrPaySettings ?: return false

        val restrictedPurposesList =
            settings.tcf2!!.publisherRestrictions?.purposes

        // When the list from settings.J()!!.i()?.d() exists, an empty list restricts every
        // purpose. A non-empty list leaves a purpose unrestricted only if some entry has a() equal
        // to the id and c() true.
        return if (restrictedPurposesList != null) {
            when {
                restrictedPurposesList.isEmpty() -> true
                else -> !restrictedPurposesList.any {
                    it.restrictionId == purposeId && it.isFlexible
                }
            }
        } else {
            // When that list is absent, the id is looked up as a string key in
            // consentOrPayData.c(). A missing key gives null, which never equals "flexible", so
            // the purpose is restricted. For example, with {"3": "FLEXIBLE"}, purpose 3 is
            // unrestricted and purpose 4 is restricted.
            !consentOrPayData.publisherRestrictions[purposeId.toString()]
                .equals("flexible", ignoreCase = true)
        }
    }

    // A special feature is restricted unless it is marked as flexible
    private fun isFeatureRestricted(purposeId: Int): Boolean {
        // Follows the same rules as isPurposeRestricted, but reads the list from
        // settings.J()!!.b0() and the fallback map from consentOrPayData.e().
        val consentOrPayData = consentOrPaySettings ?: return false

        val restrictedFeaturesList =
            settings.tcf2!!.specialFeatureRestrictions

        // An empty list restricts every special feature. A non-empty list requires a matching
        // entry with c() true for the feature to be unrestricted.
        return if (restrictedFeaturesList != null) {
            when {
                restrictedFeaturesList.isEmpty() -> true
                else -> !restrictedFeaturesList.any {
                    it.restrictionId == purposeId && it.isFlexible
                }
            }
        } else {
            // The case-insensitive comparison accepts "Flexible" as well. A key absent from the
            // map makes the feature restricted.
            !consentOrPayData.specialFeatures[purposeId.toString()]
                .equals("flexible", ignoreCase = true)
        }
    }


    private fun buildTcfStacksSection(): SectionGroup? {
        // Despite the name, these items come from TcfMapper.mapSpecialFeatures.
        val purposes = buildTcfStacks().takeIf { it.isNotEmpty() } ?: return null
        return SectionGroup(
            title = settings.tcf2!!.labelsSpecialFeatures,
            commonSectionList = purposes
        )
    }

    private fun buildTcfStacks(): List<CardItem> {
        // Returns an empty list when tcfData.d() is empty.
        if (tcfData.specialFeatures.isEmpty()) return emptyList()

        return TcfMapper.mapSpecialFeatures(tcfData)
            .map { item ->
                val isFeatureRestricted = isFeatureRestricted(item.specialFeature.id)
                // The boolean passed to d_2 is true only for an unrestricted feature while saving
                // is enabled. No switch list is attached in the a_2 below.
                val stackItem = TCFItem(item, !isFeatureRestricted && saveSettingsEnabled)
                val details = ConsentDetails(settings.tcf2!!.labelsDescription, stackItem.description, stackItem.illustrations)
                CardItem(
                    stackItem,
                    details,
                    null,
                    if (isFeatureRestricted) {
                        // Restricted special features show the same purposeDescription placeholder
                        // that restricted purposes use.
                        PlaceholderInfo(purposeDescription)
                    } else null
                )
            }
    }

    // -----------------------------------------------------------------------
    // Consent and legitimate interest switches
    // -----------------------------------------------------------------------

    private fun buildFooterPredefinedUi(
        item: TCFItem
    ): List<PredefinedUISwitchSettingsUI> = buildList {
        // Adds at most two switches: consent first when item.i() is true, then legitimate interest
        // when item.j() is true. If neither is true, the list is empty.
        if (item.showConsentToggle) {
            add(
                PredefinedUISwitchSettingsUI(
                    type = "consent",
                    statusText = settings.tcf2!!.togglesConsentLabel,
                    disabled = false,
                    status = item.consent
                )
            )
        }
        // The legitimate interest switch takes its status from item.f() and its label from
        // settings.J()!!.f0().
        if (item.showLegitimateInterestToggle) {
            add(
                PredefinedUISwitchSettingsUI(
                    type = "legitimateInterest",
                    statusText = settings.tcf2!!.togglesLegitimateInterestLabel,
                    disabled = false,
                    status = item.legitimateInterestConsent
                )
            )
        }
    }

    private fun buildServiceInfo(serviceData: ServiceData): ServiceDataInfo? {
        return when {
            // Processing info is built when the service has either consentInfo or an id. A service
            // with neither gets null.
            serviceData.consentInfo != null || serviceData.id != null -> DataProcessingInfo(
                DataProcessingRequest(
                    id = serviceData.id,
                    consent = serviceData.consentInfo,
                    serviceName = serviceData.name,
                    null,
                    null,
                    thirdCountrySection = labels.thirdCountry,
                ),
                isForCommonSection = true
            ).build()
            else -> null
        }
    }

}
