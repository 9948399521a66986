/*
 * Builds a URL for one language under the resolver's base URL and requests it through the REST
 * client, passing the parameters on unchanged.
 */
package app.gvl

import app.network.NetworkResolver
import app.rest.RestClient
import java.util.Locale

internal class LocalizedGvlFetcher(
  private val restClient: RestClient,
  private val networkResolver: NetworkResolver,
) : LocalizedGvlSource {
  /**
   * Example: "pt_BR" becomes "pt-br", giving <base>/gvl/v3/pt-br.json; Locale.ROOT keeps the
   * lowercasing independent of the device locale.
   */
  private fun buildUrl(languageTag: String) =
    "${networkResolver.baseUrl()}/gvl/v3/${languageTag.replace("_", "-").lowercase(Locale.ROOT)}.json"

  override suspend fun fetch(languageTag: String, params: Map<String, String>) =
    restClient.request(buildUrl(languageTag), params)
}
