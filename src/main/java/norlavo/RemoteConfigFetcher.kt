/*
 * Fetches remote config for this app's package and device, marks the config source as remote, and
 * applies it. A null result logs a warning and returns before logConfig; an exception is logged as
 * an error and logConfig still runs.
 */
package norlavo

import android.content.Context
import com.amplitude.android.norlavo.config.ConfigManager

internal suspend fun ConfigManager.fetchRemoteConfig(context: Context, deviceId: String, onComplete: Function2<Any?, Any?, Any?>) {
    try {
        val remoteConfig =
            remoteConfigServer.fetch(apiKey, context.packageName, deviceId, storage)
        if (remoteConfig == null) {
            norlaVoLogger.warn(MissingRemoteConfigMessage(this))
            return
        }
        norlaVoLogger.info(RemoteConfigFetchedMessage)
        configSource = "remote"
        updateConfigWithRemoteConfig(remoteConfig, onComplete)
    } catch (e: Exception) {
        norlaVoLogger.error(e, ConfigUpdateErrorLog(e))
    }
    logConfig()
}
