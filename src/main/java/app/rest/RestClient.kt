/*
 * The consent data's HTTP client: a GET of a URL with query parameters (null values left out),
 * off the main thread, returning the body; a status other than 200 is an error.
 */
package app.rest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class RestClient(private val timeoutMillis: Int = 10_000) {
    suspend fun request(url: String, params: Map<String, String?>): String = withContext(Dispatchers.IO) {
        val query = params.filterValues { it != null }.entries
            .joinToString("&") { "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val connection = URL(if (query.isEmpty()) url else "$url?$query").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("GET $url: HTTP ${connection.responseCode}")
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
