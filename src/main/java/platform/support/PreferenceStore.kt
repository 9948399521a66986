/*
 * Wraps one private SharedPreferences file with string and boolean reads and writes, key removal
 * and index-based access to the key set. The getter looks up the file by name on every access, and
 * every write is committed asynchronously with apply.
 */
package platform.support

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class PreferenceStore(private val context: Context) {

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("com.amplitude.engagement", Context.MODE_PRIVATE)

    /**
     * Indexes into a key list that is sorted afresh on each call; a negative index or one past the
     * end returns null. For example, keys b and a sort to [a, b], so index 1 gives b and index 2
     * gives null.
     */
    fun getKeyAt(index: Int): String? {
        val keys = getSortedKeys()

        return if (index in keys.indices) {
            keys[index]
        } else {
            null
        }
    }

    @Suppress("unused")
    fun clear() {
        preferences.edit {
            clear()
            apply()
        }
    }

    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        preferences.edit {
            putString(key, value)
            apply()
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit {
            putBoolean(key, value)
            apply()
        }
    }

    fun remove(key: String) {
        preferences.edit {
            remove(key)
            apply()
        }
    }

    /**
     * Keys are sorted in natural String order, so indices from getKeyAt stay valid only while no
     * key is added or removed.
     */
    fun getSortedKeys(): List<String> {
        return preferences.all.keys.sorted()
    }
}
