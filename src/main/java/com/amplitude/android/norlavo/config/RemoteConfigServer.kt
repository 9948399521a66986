/*
 * Fetches the recorder's remote config: a GET next to the upload endpoint (the last path segment
 * "track" of the server URL becomes "config"), with the API key, app package and recorder library as query
 * parameters. Returns the parsed config, or null on any failure.
 */
package com.amplitude.android.norlavo.config

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import norlavo.ComponentType
import norlavo.HttpRequest
import norlavo.PersistentStorage
import norlavo.RemoteConfigErrorMessage
import norlavo.RemoteConfigParseErrorLog
import norlavo.ServerZone
import norlavo.SessionLogger

internal class RemoteConfigServer(
    private val serverZone: ServerZone,
    private val logger: SessionLogger,
    private val serverUrl: () -> String,
) {
    fun fetch(
        apiKey: String,
        packageName: String,
        library: String,
        storage: PersistentStorage,
    ): NorlaVoConfig? {
        val result = HttpRequest(
            method = "GET",
            url = serverUrl().substringBeforeLast('/') + "/config",
            body = null,
            headers = mapOf("Accept" to "application/json"),
            queryParams = listOf(
                ComponentType("api_key", apiKey),
                ComponentType("bundle_id", packageName),
                ComponentType("library", library),
                ComponentType("zone", serverZone.name),
            ),
            logger = logger,
        ).execute()
        if (result.statusCode != 200) {
            logger.warn(RemoteConfigErrorMessage(result))
            return null
        }
        val body = result.responseBody ?: return null
        return try {
            Gson().fromJson(body, NorlaVoConfig::class.java)?.also {
                storage.setPref(ConfigManager.REMOTE_CONFIG_KEY, body)
            }
        } catch (e: JsonSyntaxException) {
            logger.warn(RemoteConfigParseErrorLog(e))
            null
        }
    }
}
