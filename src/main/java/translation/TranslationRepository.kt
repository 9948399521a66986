/*
 * Loads the legal-basis translations of a language from `{base}/translations/legal-basis/{language}.json`
 * through the REST client, keeping each language's once loaded when asked to use the cache.
 * Null when the language has none (or the download fails).
 */
package translation

import app.network.NetworkResolver
import app.rest.RestClient
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import kotlinx.serialization.json.Json

class TranslationRepository(private val restClient: RestClient, private val networkResolver: NetworkResolver) {
    private val json = Json { ignoreUnknownKeys = true }
    private val cache = HashMap<String, LegalBasisLocalization>()

    suspend fun loadLegalBasis(language: String, useCache: Boolean): LegalBasisLocalization? {
        if (useCache) cache[language]?.let { return it }
        val body = runCatching {
            restClient.request("${networkResolver.baseUrl()}/translations/legal-basis/$language.json", emptyMap())
        }.getOrNull() ?: return null
        return json.decodeFromString(LegalBasisLocalization.serializer(), body).also { cache[language] = it }
    }
}
