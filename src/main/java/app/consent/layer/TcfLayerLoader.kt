/*
 * Loads what the TCF second layer needs and builds it: the vendor list in English and, for another
 * language, in that language, the ad-tech provider list and the legal-basis translations, all from
 * the TCF base URL (`{consent server}/tcf`); then the layer model from the settings' TCF part, their
 * categories and services, the customization and the stored decisions (on services, purposes, vendors
 * and ad-tech providers). Services' storage-information URLs go through onServer, as in the
 * categories layer.
 */
package app.consent.layer

import app.consent.model.ConsentSettingsData
import app.consent.model.ConsentTexts
import app.consent.model.ServiceConsentState
import app.consent.settings.ServiceData
import app.gvl.EnglishGvlFetcher
import app.gvl.LocalizedGvlFetcher
import app.network.NetworkConfigFetcher
import app.network.NetworkResolver
import app.rest.RestClient
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.AdTechProviderList
import com.usercentrics.sdk.models.settings.ServiceDetails
import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import com.usercentrics.sdk.services.tcf.interfaces.VendorListDocument
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consent.translation.LegalBasisLocalizer
import kotlinx.serialization.json.Json
import model.Customization
import translation.TranslationRepository

class TcfLayerLoader(
    serverUrl: String,
    private val onServer: (ServiceDetails) -> ServiceDetails,
    private val restClient: RestClient = RestClient(),
) {
    private val json = Json { ignoreUnknownKeys = true }
    private val resolver = NetworkResolver { "${serverUrl.trimEnd('/')}/tcf" }

    /** The TCF second layer in the language, built from what the server answers. */
    suspend fun load(settings: UsercentricsSettings, data: ConsentSettingsData, language: String, decisions: Map<String, Boolean>): ConsentTexts {
        val english = json.decodeFromString(VendorListDocument.serializer(), EnglishGvlFetcher(restClient, resolver).fetch(emptyMap()))
        val localized = if (language.equals("en", ignoreCase = true)) null else
            json.decodeFromString(VendorListDocument.serializer(), LocalizedGvlFetcher(restClient, resolver).fetch(language, emptyMap()))
        val providers = NetworkConfigFetcher(restClient, resolver).fetchConfig(mapOf("language" to language)) as String
        val localizer = LegalBasisLocalizer(TranslationRepository(restClient, resolver))
        localizer.fetchLocalization(language, true)
        val categories = data.categories.map { UsercentricsCategory(it.slug, it.label, it.description.orEmpty(), it.isEssential) }
        val services = data.categories.flatMap { category ->
            category.services.map {
                ServiceData(it.id, it.name, category.slug, ServiceConsentState(category.isEssential || decisions[it.id] == true),
                    it.description, isEssential = category.isEssential, details = it.details?.let(onServer))
            }
        }
        return LayerModelBuilder(
            settings,
            english.toTcfData(localized, decisions),
            localizer.getLegalBasisLocalization() ?: LegalBasisLocalization(),
            Customization.from(data.customization),
            categories,
            services,
            settings.serviceLabels,
            settings.controllerId.ifEmpty { data.id },
            json.decodeFromString(AdTechProviderList.serializer(), providers).providers.map {
                AdTechProvider(it.id, it.name, it.privacyPolicyUrl, decisions[ServicesIdStrategy.id(it)] ?: it.consent)
            },
        ).buildLayers()
    }
}
