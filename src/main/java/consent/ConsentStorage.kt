/*
 * Keeps the user's consent on the device (SharedPreferences): the decision per service, the
 * interaction that gave it and when, for the settings id. hasConsent tells whether the user has
 * answered for these settings.
 */
package consent

import android.content.Context
import app.consent.settings.UserInteraction
import org.json.JSONObject

class ConsentStorage(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun hasConsent(settingsId: String): Boolean = preferences.getString(KEY_SETTINGS_ID, null) == settingsId

    /** The stored decision per service id; empty when nothing is stored. */
    fun decisions(): Map<String, Boolean> {
        val json = JSONObject(preferences.getString(KEY_DECISIONS, null) ?: return emptyMap())
        return json.keys().asSequence().associateWith { json.getBoolean(it) }
    }

    fun interaction(): UserInteraction? =
        preferences.getString(KEY_INTERACTION, null)?.let { runCatching { UserInteraction.valueOf(it) }.getOrNull() }

    fun save(settingsId: String, decisions: Map<String, Boolean>, interaction: UserInteraction) {
        val json = JSONObject()
        decisions.forEach { (id, consent) -> json.put(id, consent) }
        preferences.edit()
            .putString(KEY_SETTINGS_ID, settingsId)
            .putString(KEY_DECISIONS, json.toString())
            .putString(KEY_INTERACTION, interaction.name)
            .putLong(KEY_TIMESTAMP, System.currentTimeMillis())
            .apply()
    }

    companion object {
        private const val PREFERENCES = "consent_storage"
        private const val KEY_SETTINGS_ID = "settings_id"
        private const val KEY_DECISIONS = "decisions"
        private const val KEY_INTERACTION = "interaction"
        private const val KEY_TIMESTAMP = "timestamp"
    }
}
