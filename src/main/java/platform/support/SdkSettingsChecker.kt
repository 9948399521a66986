/*
 * Decides whether the SDK should run as a no-op stub by fetching a server-held minimum SDK version
 * and comparing it with the running version. isNoOpStubRequired drives the flow. fetchSettingsBody
 * builds the URL with buildSettingsUrl, runs the GET on a background thread and waits on a latch
 * for at most timeoutMs, then parseMinimumSdkVersion reads the field from the JSON body. Every
 * failure leads to false, so the SDK stays enabled: an unbuildable URL, a timeout, a non-2xx
 * status, a thrown exception, a missing or non-string field, or a version that won't parse.
 */
package platform.support

import engagement.AmplitudeInitOptions
import engagement.DevelopmentPlatform
import engagement.EngagementSdk
import engagement.ServerZone
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject

internal object SdkSettingsChecker {
    /**
     * Returns true only when both versions parse and the current one is strictly lower. For
     * example, "1.2" against "1.10" compares [1,2] with [1,10], and 2 < 10 gives true, while equal
     * versions give false.
     */
    fun isNoOpStubRequired(
        apiKey: String,
        options: AmplitudeInitOptions,
        sdkVersion: String,
        timeoutMs: Long,
        platform: DevelopmentPlatform,
    ): Boolean {
        // Blocks the calling thread for up to timeoutMs while the request runs.
        val minimumSdkVersion = fetchSettingsBody(apiKey, options, timeoutMs, platform)
        if (minimumSdkVersion == null) {
            EngagementSdk.logger.logEvent(MinSdkLog)
            return false
        }

        val shouldUseStub = isVersionLessThan(sdkVersion, minimumSdkVersion)
        // A null here means a version string had a component that is not an integer.
        if (shouldUseStub == null) {
            EngagementSdk.logger.log("SDK settings returned invalid minimumSDKVersion '$minimumSdkVersion'. Ignoring.")
            return false
        }

        if (shouldUseStub) {
            EngagementSdk.logger.log(
                "SDK settings minimumSDKVersion '$minimumSdkVersion' is greater than current SDK version '$sdkVersion'. " +
                    "Using no-op stub. platform=${platform.sdkName}",
            )
            return true
        }

        return false
    }

    /**
     * Fetches `/sdk/v1/init_config` for the given [platform] and returns its `minimumSDKVersion`,
     * or null on failure, timeout or when none is set.
     */
    private fun fetchSettingsBody(
        apiKey: String,
        options: AmplitudeInitOptions,
        timeoutMs: Long,
        platform: DevelopmentPlatform,
    ): String? {
        val initConfigUrl = buildSettingsUrl(options, platform)
        if (initConfigUrl == null) {
            EngagementSdk.logger.log("Failed to build SDK settings URL.")
            return null
        }

        // The worker thread counts this down in its finally block, so every outcome releases the
        // waiting caller, including errors and early returns.
        val latch = CountDownLatch(1)
        var minimumSdkVersion: String? = null
        var responseError: Throwable? = null
        // Held outside the thread so the timeout branch below can disconnect a request that is
        // still in flight.
        var connection: HttpURLConnection? = null

        Thread {
            try {
                val targetUrl = URL(initConfigUrl)
                val currentConnection =
                    (targetUrl.openConnection() as HttpURLConnection).apply {
                        requestMethod = "GET"
                        // The same timeoutMs bounds the connect, the read and the latch wait.
                        connectTimeout = timeoutMs.toInt()
                        readTimeout = timeoutMs.toInt()
                        setRequestProperty("Authorization", "Api-Key $apiKey")
                        setRequestProperty("Accept", "application/json")
                        setRequestProperty("Content-Type", "application/json")
                    }
                connection = currentConnection

                val statusCode = currentConnection.responseCode
                // A non-2xx status is recorded as an error, so the caller logs it and returns null
                // instead of parsing a body.
                if (statusCode !in 200..299) {
                    responseError = IllegalStateException("Unexpected status code: $statusCode")
                    return@Thread
                }

                // Lines are joined without separators, which does not matter for JSON parsing; a
                // null stream becomes an empty string, which parses to null.
                val responseBody =
                    currentConnection.inputStream?.use { stream ->
                        BufferedReader(InputStreamReader(stream)).use { reader ->
                            val builder = StringBuilder()
                            var line = reader.readLine()
                            while (line != null) {
                                builder.append(line)
                                line = reader.readLine()
                            }
                            builder.toString()
                        }
                    } ?: ""
                minimumSdkVersion = parseMinimumSdkVersion(responseBody)
            } catch (throwable: Throwable) {
                // Catching Throwable routes URL, IO and JSON parse failures into the same logged
                // null result.
                responseError = throwable
            } finally {
                connection?.disconnect()
                latch.countDown()
            }
        }.start()

        // await returns false when the worker has not finished within timeoutMs; the method then
        // returns null whatever the thread writes later.
        if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
            connection?.disconnect()
            EngagementSdk.logger.log(
                "SDK settings request timed out. Continuing with default behavior (SDK enabled); initConfigUrl=$initConfigUrl",
            )
            return null
        }

        responseError?.let { throwable ->
            EngagementSdk.logger.log(
                "Failed to fetch SDK settings. " +
                    "Continuing with default behavior (SDK enabled); " +
                    "initConfigUrl=$initConfigUrl, " +
                    "responseError=${throwable.localizedMessage}",
            )
            return null
        }

        return minimumSdkVersion
    }

    private fun parseMinimumSdkVersion(responseBody: String?): String? {
        if (responseBody.isNullOrBlank()) {
            return null
        }
        // `JSONObject.optString` coerces non-string values (booleans/numbers) to strings.
        // Treat any non-string value as invalid so it's ignored.
        val value = JSONObject(responseBody).opt("minimumSDKVersion")
        return (value as? String)?.takeIf { it.isNotBlank() }
    }

    /**
     * "1.2.3" becomes [1,2,3], while "1.2-beta" gives null because "2-beta" fails toIntOrNull, as
     * does an empty string, which splits to [""].
     */
    private fun parseVersion(version: String): List<Int>? {
        val parts = version.split(".")
        if (parts.isEmpty()) {
            return null
        }

        return parts.map { part ->
            val value = part.toIntOrNull()
            value ?: return null
        }
    }

    private fun buildSettingsUrl(
        options: AmplitudeInitOptions,
        platform: DevelopmentPlatform,
    ): String? {
        // A non-blank serverUrl overrides the zone choice, and a trailing '/' is trimmed below so
        // the path is not joined with a double slash.
        val baseUrl =
            when {
                !options.serverUrl.isNullOrBlank() -> options.serverUrl!!
                options.serverZone == ServerZone.EU -> "https://gs.eu.amplitude.com"
                else -> "https://gs.amplitude.com"
            }
        val normalizedBaseUrl = baseUrl.trimEnd('/')
        // Encoding keeps spaces and reserved characters in the platform name from breaking the
        // query string.
        val encodedPlatform = URLEncoder.encode(platform.sdkName, StandardCharsets.UTF_8.toString())
        return "$normalizedBaseUrl/sdk/v1/init_config?platform=$encodedPlatform"
    }

    fun isVersionLessThan(
        lhs: String,
        lessThan: String,
    ): Boolean? {
        val lhsParts = parseVersion(lhs) ?: return null
        val rhsParts = parseVersion(lessThan) ?: return null

        // Missing trailing components count as 0, so "1.2" and "1.2.0" compare equal and the
        // result is false.
        val maxLength = maxOf(lhsParts.size, rhsParts.size)

        for (i in 0 until maxLength) {
            val lhsValue = lhsParts.getOrElse(i) { 0 }
            val rhsValue = rhsParts.getOrElse(i) { 0 }

            if (lhsValue < rhsValue) return true
            if (lhsValue > rhsValue) return false
        }

        // equal
        return false
    }
}
