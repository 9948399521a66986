/*
 * Builds and sends one replay upload. The query parameters identify device, session and sequence,
 * and the body wraps the events as JSON with version 2. The headers carry the API key as a bearer
 * token plus client metadata. The result of HttpRequest.execute is returned directly.
 */
package norlavo

import com.google.gson.Gson

internal class RequestFactory(
    private val logger: SessionLogger,
) {

    fun createRequest(
        endpoint: String,
        apiKey: String,
        deviceId: String,
        sessionId: String,
        sequenceId: Int,
        events: List<Any>,
        packageName: String,
        sdkVersion: String,
        sampleRate: Double,
    ): RemoteConfigResult {
        // seq_number is sent as text, e.g. sequenceId 7 becomes "7"; mobile_translation is always
        // "false".
        val queryParams = listOf(
            ComponentType("device_id", deviceId),
            ComponentType("session_id", sessionId),
            ComponentType("seq_number", sequenceId.toString()),
            ComponentType("mobile_translation", "false"),
        )

        val body: String = gson.toJson(
            mapOf(
                "version" to 2,
                "events" to events,
            ),
        )

        // sampleRate goes through Double.toString, so 0.5 is sent as "0.5" and 1 as "1.0".
        val headers = mapOf(
            "Content-Type" to "application/json",
            "Accept" to "*/*",
            "Authorization" to "Bearer $apiKey",
            "X-Client-Version" to 2.toString(),
            "X-Client-Bundle-Id" to packageName,
            "X-Client-Sample-Rate" to sampleRate.toString(),
            "X-Sampling-Hash-Alg" to "xxhash32",
            "X-Client-Library" to sdkVersion,
            "X-Client-Platform" to "Android",
        )

        return HttpRequest(
            method = "POST",
            url = endpoint,
            body = body,
            headers = headers,
            queryParams = queryParams,
            logger = logger,
        ).execute()
    }

    internal companion object {
        @JvmField
        val gson: Gson = Gson()
    }
}
