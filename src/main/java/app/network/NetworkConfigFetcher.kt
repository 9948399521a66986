/*
 * Builds the acp.json address from the resolver's base URL on every call, so a changed base URL
 * applies at once, and returns the RestClient result.
 */
package app.network

import app.rest.RestClient

/**
 * [ConfigSource] that loads `{base url}/tcfac/acp.json` through the [RestClient].
 */
class NetworkConfigFetcher(
    private val restClient: RestClient,
    private val networkResolver: NetworkResolver,
) : ConfigSource {

    private fun acpUrl(): String =
        "${networkResolver.baseUrl()}/tcfac/acp.json"

    override suspend fun fetchConfig(queryParams: Map<String, String?>): Any? =
        restClient.request(acpUrl(), queryParams)
}
