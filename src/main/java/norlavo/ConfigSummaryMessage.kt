/*
 * Builds, only when invoked, a multi-line summary of the session replay settings under a
 * caller-given header, reading current values from ConfigManager each time it runs.
 */
package norlavo

import com.amplitude.android.norlavo.config.ConfigManager

internal class ConfigSummaryMessage(
    private val configManager: ConfigManager,
    private val header: String,
) : () -> String {

    override fun invoke(): String {
        // A missing sampling or privacy config makes these values null, and they then print as
        // "null".
        val captureEnabled = configManager.norlaVoConfig.samplingConfig?.captureEnabled
        val sampleRate = configManager.norlaVoConfig.samplingConfig?.sampleRate
        val maskLevel = configManager.norlaVoConfig.privacyConfig?.maskLevel
        // Only the last characters of the API key go into the log
        val maskedApiKey = "****" + configManager.apiKey.toString().takeLast(4)
        // E.g. an API key ending in "abcd" is shown as "****abcd"; trimIndent strips the shared
        // leading indentation of the block.
        return """
            -------------------------------------------
            $header
              configSource: ${configManager.configSource}
              apiKey: $maskedApiKey
              optOut: ${configManager.optOut}
              enableRemoteConfig: ${configManager.enableRemoteConfig}
              captureEnabled: $captureEnabled
              sampleRate: $sampleRate
              maskLevel: $maskLevel
            -------------------------------------------
            """.trimIndent()
    }
}
