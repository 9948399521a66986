/*
 * Builds a JSON string of platform, OS, device and locale fields, plus the app version when a
 * context can supply it.
 */
package platform.support

import android.content.Context
import android.os.Build
import java.util.Locale
import org.json.JSONObject

object PlatformInfo {
    fun platformInfoJson(
        context: Context?,
    ): String {
        val locale = Locale.getDefault()
        // Build fields that come back null are stored as empty strings, so these keys are always
        // present.
        val infoMap = linkedMapOf(
            "platform" to "Android",
            "os_name" to "android",
            "os_version" to (Build.VERSION.RELEASE ?: ""),
            "device_model" to (Build.MODEL ?: ""),
            "device_manufacturer" to (Build.MANUFACTURER ?: ""),
            "device_brand" to (Build.BRAND ?: ""),
            "language" to locale.language.orEmpty(),
        )

        val country = locale.country
        // Country is added only when it is non-blank, so a language-only locale yields no country
        // key.
        if (!country.isNullOrBlank()) {
            infoMap["country"] = country
        }

        if (context != null) {
            // A failed package lookup is absorbed by runCatching and a null versionName is
            // skipped; either way the version key is left out.
            runCatching {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo.versionName?.let { infoMap["version"] = it }
            }
        }

        return JSONObject(infoMap).toString()
    }
}
