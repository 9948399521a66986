/*
 * Where the consent data comes from: the base URL of the vendor lists and the ad-tech provider list
 * (a setting; the stand-in server in tests), and the ad-tech provider list's source.
 */
package app.network

fun interface NetworkResolver {
    fun baseUrl(): String
}

interface ConfigSource {
    suspend fun fetchConfig(queryParams: Map<String, String?>): Any?
}
