/*
 * Holds the recorder's config (local values first, remote ones once fetched) and fetches remote
 * config off the main thread. A config stored by an earlier fetch is used until the fetch answers.
 * Each change is reported to the callback with the old and the new config.
 */
package com.amplitude.android.norlavo.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.launch
import norlavo.ConfigErrorLogMessage
import norlavo.ConfigSummaryMessage
import norlavo.MissingPrivacyConfigMessage
import norlavo.MissingSamplingConfigLog
import norlavo.NorlaVoDispatchers
import norlavo.PersistentStorage
import norlavo.RemoteConfigParseErrorMessage
import norlavo.SessionLogger
import norlavo.fetchRemoteConfig as fetchFromServer

internal class ConfigManager(
    val apiKey: String,
    val optOut: Boolean,
    val enableRemoteConfig: Boolean,
    var norlaVoConfig: NorlaVoConfig,
    val remoteConfigServer: RemoteConfigServer,
    val storage: PersistentStorage,
    val dispatchers: NorlaVoDispatchers,
    val norlaVoLogger: SessionLogger,
) {
    /** "local" until a remote or stored config is applied. */
    var configSource: String = "local"

    fun fetchRemoteConfig(
        context: Context,
        library: String,
        onComplete: (NorlaVoConfig, NorlaVoConfig) -> Unit,
    ) {
        if (!enableRemoteConfig) {
            logConfig()
            return
        }
        val callback: (Any?, Any?) -> Any? = { old, new -> onComplete(old as NorlaVoConfig, new as NorlaVoConfig) }
        dispatchers.scope.launch(dispatchers.IO) {
            loadStoredConfig(callback)
            fetchFromServer(context, library, callback)
        }
    }

    /** Replaces the parts the remote config carries and reports old and new config. */
    fun updateConfigWithRemoteConfig(remoteConfig: NorlaVoConfig, onComplete: Function2<Any?, Any?, Any?>) {
        if (remoteConfig.privacyConfig == null) norlaVoLogger.debug(MissingPrivacyConfigMessage)
        if (remoteConfig.samplingConfig == null) norlaVoLogger.debug(MissingSamplingConfigLog)
        val oldConfig = norlaVoConfig
        val newConfig = NorlaVoConfig(
            privacyConfig = remoteConfig.privacyConfig ?: oldConfig.privacyConfig,
            samplingConfig = remoteConfig.samplingConfig ?: oldConfig.samplingConfig,
        )
        norlaVoConfig = newConfig
        onComplete(oldConfig, newConfig)
    }

    fun logConfig() {
        norlaVoLogger.debug(ConfigSummaryMessage(this, "Session replay config"))
    }

    private fun loadStoredConfig(onComplete: Function2<Any?, Any?, Any?>) {
        val stored = storage.prefs.getString(REMOTE_CONFIG_KEY, null) ?: return
        try {
            val config = Gson().fromJson(stored, NorlaVoConfig::class.java) ?: return
            configSource = "storage"
            updateConfigWithRemoteConfig(config, onComplete)
        } catch (e: JsonSyntaxException) {
            norlaVoLogger.warn(RemoteConfigParseErrorMessage(e))
        } catch (e: Exception) {
            norlaVoLogger.warn(ConfigErrorLogMessage(e))
        }
    }

    companion object {
        const val REMOTE_CONFIG_KEY = "session-replay-remote-config"
    }
}
