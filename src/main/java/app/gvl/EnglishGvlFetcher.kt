/*
 * Requests the fixed English file under the resolver's base URL through the REST client, passing
 * the parameters on unchanged.
 */
package app.gvl

import app.network.NetworkResolver
import app.rest.RestClient

internal class EnglishGvlFetcher(
  private val restClient: RestClient,
  private val networkResolver: NetworkResolver,
) : GvlSource {
  private fun buildEnglishUrl(): String =
    "${networkResolver.baseUrl()}/gvl/v3/en.json"

  override suspend fun fetch(params: Map<String, String>) =
    restClient.request(buildEnglishUrl(), params)
}
