/*
 * Performs one blocking HTTP call through HttpURLConnection and packs the outcome into a
 * RemoteConfigResult. openConnection2 builds the URL with encoded query parameters and applies the
 * method, timeouts and headers. execute then writes any body, records the status and reads the
 * response text through readResponse. Failures are logged rather than thrown, so callers always
 * get a result, possibly with default fields.
 */
package norlavo

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal class HttpRequest(
    val method: String,
    val url: String,
    val body: String?,
    val headers: Map<String, String>,
    val queryParams: List<ComponentType>,
    val logger: SessionLogger,
) {
    fun execute(): RemoteConfigResult {
        val response = RemoteConfigResult()
        var connection: HttpURLConnection? = null
        try {
            connection = this.openConnection2(this.url, this.headers, this.queryParams)

            // A null body becomes an empty array, so nothing is written and bodySize is 0.
            val bodyBytes = this.body?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)

            if (bodyBytes.isNotEmpty()) {
                connection.getOutputStream().use {
                    it.write(bodyBytes)
                    it.flush()
                }
            }
            response.bodySize = bodyBytes.size

            // Reading responseCode sends the request and waits for the status line.
            response.statusCode = connection.responseCode
            response.responseBody = this.readResponse(connection)
        } catch (e: Throwable) {
            // Any Throwable, including connection and timeout errors, is logged and swallowed, and
            // fields not yet set keep their defaults.
            this.logger.log(e, RequestErrorLog(e))
        } finally {
            // Runs on both the success and the failure path, including when reading the body
            // failed.
            connection?.disconnect()
        }

        return response
    }

    fun readResponse(connection: HttpURLConnection): String {
        try {
            val code = connection.responseCode
            val stream: InputStream =
                if (code in 200..299) {
                    connection.inputStream
                } else {
                    connection.errorStream ?: ByteArrayInputStream("Error: No stream available".toByteArray())
                }

            return stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Throwable) {
            this.logger.log(e, ResponseBodyErrorLog())
        }
        // This is reached only when opening or reading the stream threw.
        return "Error: Unable to read response body"
    }

    fun openConnection2(
        url: String,
        headers: Map<String, String>,
        queryParams: List<ComponentType>,
    ): HttpURLConnection {
        val urlWithParams: String =
            buildString {
                append(url)
                // The first parameter gets "?" and the rest get "&". For example, params a=1 and
                // b=2 on url give url?a=1&b=2, with names and values URL-encoded.
                queryParams.forEachIndexed { index, param ->
                    if (index == 0) append("?") else append("&")
                    val name = URLEncoder.encode(param.name, Charsets.UTF_8.name())
                    val value = URLEncoder.encode(param.value, Charsets.UTF_8.name())
                    append("$name=$value")
                }
            }
        val url = URL(urlWithParams)
        val connection = url.openConnection() as HttpURLConnection

        connection.requestMethod = this.method
        // Only non-GET methods enable output. execute writes a body only when it is non-empty.
        connection.doOutput = (this.method != "GET")
        connection.doInput = true
        connection.connectTimeout = 15_000
        connection.readTimeout = 201_000

        headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }

        return connection
    }
}
