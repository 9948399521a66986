/*
 * Serializes a command name, plus an optional mask level and quality profile, into a JSON string.
 */
package norlavo

import com.amplitude.android.norlavo.config.MaskLevel
import org.json.JSONObject

internal object CommandJsonBuilder {

    fun buildCommandJson(
        command: String,
        maskLevel: MaskLevel?,
        qualityProfile: QualityProfile?,
    ): String {
        var json = JSONObject()
        json.put("command", command)

        // The config object is added only when at least one option is given; e.g. command "start"
        // with a mask level named MEDIUM and no profile gives
        // {"command":"start","config":{"maskLevel":"medium"}}.
        if (maskLevel != null || qualityProfile != null) {
            val config = JSONObject()
            if (maskLevel != null) {
                config.put("maskLevel", maskLevel.name.lowercase())
            }
            if (qualityProfile != null) {
                config.put("qualityProfile", qualityProfile.name.lowercase())
            }
            json.put("config", config)
        }

        return json.toString()
    }
}
