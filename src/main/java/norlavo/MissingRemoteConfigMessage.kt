/*
 * Builds the warning text naming which config source is used when remote config is missing.
 */
package norlavo

import com.amplitude.android.norlavo.config.ConfigManager

internal class MissingRemoteConfigMessage(private val configManager: ConfigManager) : () -> String {
    override fun invoke(): String {
        return "Missing remote config, using ${configManager.configSource} config"
    }
}
