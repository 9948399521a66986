/*
 * Loads the consent settings and translations from the consent server and turns them into what the
 * banner shows: GET {server}/consent/settings/{settingsId}.json,
 * {server}/consent/translations/{language}.json and the location, {server}/consent/location.json.
 * The second layer gets a categories tab (with the services of each category and the controller
 * id), or with TCF settings the TCF layer built from the vendor list. Blocking: call it off the main thread.
 */
package app.consent

import app.consent.layer.TcfLayerLoader
import app.consent.model.ConsentConfig
import app.consent.model.ConsentSettingsData
import app.consent.model.ConsentTexts
import app.consent.model.ControllerInfo
import app.consent.model.LinkKind
import app.consent.model.SecondLayerFooter
import app.consent.model.SecondLayerHeader
import app.consent.model.LayerTab
import app.consent.model.SectionGroup
import app.consent.model.SectionList
import com.usercentrics.sdk.models.settings.CardItem
import com.usercentrics.sdk.models.settings.ServiceDetails
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import ui.UiContent
import ui.UiSettings
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class ConsentContentLoader(private val serverUrl: String) {
    private val json = Json { ignoreUnknownKeys = true }

    /** The settings in their own language, or in the one given: GET {server}/consent/settings/{settingsId}/{language}.json. */
    fun loadSettings(settingsId: String, language: String? = null): ConsentSettingsData {
        val path = if (language == null) "consent/settings/$settingsId.json" else "consent/settings/$settingsId/$language.json"
        return json.decodeFromString(ConsentSettingsData.serializer(), get(path))
    }

    /** The user's location: GET {server}/consent/location.json. */
    fun loadLocation(): UsercentricsLocation =
        json.decodeFromString(UsercentricsLocation.serializer(), get("consent/location.json"))

    fun loadLabels(language: String): ConsentConfig =
        json.decodeFromString(ConsentConfig.serializer(), get("consent/translations/$language.json"))

    /** The content in the language, with each item's consent as stored (decisions per service id). */
    fun content(data: ConsentSettingsData, labels: ConsentConfig, language: String, decisions: Map<String, Boolean>): UiContent {
        val categories = data.categories.map { category ->
            val services = category.services.map {
                CardItem(it.id, it.name, it.description, category.isEssential || decisions[it.id] == true, category.isEssential, details = it.details?.let(::onServer))
            }
            CardItem(
                id = category.slug,
                title = category.label,
                description = category.description,
                consent = category.isEssential || (services.isNotEmpty() && services.all { it.consent }),
                disabled = category.isEssential,
                services = services,
            )
        }
        val second = data.secondLayer
        val texts = ConsentTexts(
            header = SecondLayerHeader(
                second.title,
                second.description,
                data.firstLayer.layerHeader.links.filter { it.kind == LinkKind.URL },
                data.languagesAvailable,
            ),
            footer = SecondLayerFooter(second.expandedByDefault, second.buttons),
            tabs = listOf(
                LayerTab(
                    second.categoriesTabTitle,
                    SectionList(listOf(SectionGroup(second.categoriesTabTitle, categories, ControllerInfo(second.controllerIdLabel, data.id)))),
                ),
            ),
        )
        val tcfTexts = data.tcf?.let { runBlocking { TcfLayerLoader(serverUrl, ::onServer).load(it, data, language, decisions) } }
        return UiContent(data.id, UiSettings(Locale.forLanguageTag(language), data.firstLayer, tcfTexts ?: texts, labels))
    }

    /** A storage-information URL given relative to the consent server, made absolute. */
    private fun onServer(details: ServiceDetails): ServiceDetails {
        val storage = details.storageInformation ?: return details
        val url = storage.url?.takeUnless { it.contains("://") }?.let { "${serverUrl.trimEnd('/')}/${it.trimStart('/')}" } ?: return details
        return details.copy(storageInformation = storage.copy(url = url))
    }

    private fun get(path: String): String {
        val connection = URL("${serverUrl.trimEnd('/')}/$path").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            check(connection.responseCode == HttpURLConnection.HTTP_OK) { "GET $path: HTTP ${connection.responseCode}" }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000
    }
}
