/*
 * Performs an HTTP request described by a bridge message's url and options (method, body, headers)
 * and reports the outcome through the callback as one JSON string. handle runs the request
 * synchronously on the calling thread, sends a body only for methods other than GET and HEAD,
 * reads the response or error stream, and packs status, status text, body text, headers and an ok
 * flag into a JsonObject. Any exception becomes a Failure result, and handle always returns null,
 * so the result arrives only through the callback.
 */
package app.bridge

import bridge.MessageResult
import bridge.NativeFunctionBridge
import engagement.EngagementSdk
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

internal class FetchHandler : NativeFunctionBridge.NativeHandler {
    override val name: String = "fetch"

    override fun handle(msgId: String, args: JsonObject, callback: (MessageResult) -> Unit): String? {
        try {
            // A missing url becomes an empty string, which URL rejects with an exception, so the
            // request ends as a Failure.
            val url = args["url"]?.jsonPrimitive?.contentOrNull ?: ""
            val fetchConfig = args["options"]?.jsonObject ?: buildJsonObject { }
            val method = fetchConfig["method"]?.jsonPrimitive?.contentOrNull ?: "GET"
            val requestBody = fetchConfig["body"]?.jsonPrimitive?.contentOrNull ?: ""
            val clientHeaders = fetchConfig["headers"]?.jsonObject ?: buildJsonObject { }

            EngagementSdk.logger.debug("About to fetch; url=$url, method=$method")

            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method

            connection.connectTimeout = 15000
            connection.readTimeout = 15000

            // Header values that are JSON null are skipped; a nested object or array makes
            // jsonPrimitive throw, which fails the whole request.
            clientHeaders.forEach { (headerName, headerValue) ->
                headerValue.jsonPrimitive.contentOrNull?.let {
                    connection.setRequestProperty(headerName, it)
                }
            }

            // Create metadata map
            val metaMap = LinkedHashMap<String, String>()
            clientHeaders.forEach { (headerName, headerValue) ->
                headerValue.jsonPrimitive.contentOrNull?.let {
                    metaMap[headerName] = it
                }
            }

            // A body is written only when there is one and the method allows it; for example, a
            // POST with an empty body sends nothing and leaves doOutput off.
            if (method != "GET" && method != "HEAD" && requestBody.isNotEmpty()) {
                connection.doOutput = true
                connection.outputStream.use {
                    it.write(requestBody.toByteArray(Charsets.UTF_8))
                    it.flush()
                }
            }

            val responseCode = connection.responseCode

            // Status 400 and above reads the error stream, which may be null and then gives an
            // empty body; anything below 400 reads the normal stream.
            val inputStream: InputStream? = if (responseCode >= 400) connection.errorStream else connection.inputStream
            var json = inputStream?.let { stream ->
                BufferedReader(InputStreamReader(stream)).use { reader ->
                    val builder = StringBuilder()
                    while (true) {
                        val line = reader.readLine() ?: break
                        builder.append(line)
                    }
                    builder.toString()
                }
            } ?: ""

            // An empty or blank body is sent as an empty JSON object
            if (json.isEmpty() || json.isBlank()) {
                json = "{}"
            }

            // data carries the body as text, not as parsed JSON. Headers with several values are
            // joined, so [a, b] becomes "a, b", and the null key that HttpURLConnection uses for
            // the status line is dropped. ok is true below 400, so a 404 gives status 404 and ok
            // false.
            val map = buildJsonObject {
                put("status", JsonPrimitive(responseCode))
                put("statusText", JsonPrimitive(connection.responseMessage ?: ""))
                put("data", JsonPrimitive(json))
                put(
                    "headers",
                    JsonObject(
                        connection.headerFields
                            .mapValues { (_, headerValues) -> JsonPrimitive(headerValues.joinToString(", ")) }
                            .filterKeys { it != null }
                    )
                )
                put("ok", JsonPrimitive(responseCode < 400))
            }

            callback(
                MessageResult.Success(map.toString())
            )
        } catch (err: Exception) {
            EngagementSdk.logger.error("Error during network request", err)
            callback(
                MessageResult.Failure("Fetch error: ${err.message}")
            )
        }
        return null
    }
}
