/*
 * Runs the no-argument callback stored under a string identifier, returning false when none is
 * stored.
 */
package app.pointer

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

object CallbackRegistry {

    private val callbacks = ConcurrentHashMap<String, () -> Unit>()

    fun runCallback(identifier: String): Boolean {
        val callback = callbacks[identifier] ?: return false
        callback()
        return true
    }

    /**
     * Whether a button may open [url]: a registered callback identifier, or a link with a scheme.
     */
    fun isValid(url: String): Boolean = callbacks.containsKey(url) || !Uri.parse(url).scheme.isNullOrEmpty()
}
