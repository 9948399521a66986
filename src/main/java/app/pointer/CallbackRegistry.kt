/*
 * Runs the no-argument callback stored under a string identifier, returning false when none is
 * stored.
 */
package app.pointer

import java.util.concurrent.ConcurrentHashMap

object CallbackRegistry {

    private val callbacks = ConcurrentHashMap<String, () -> Unit>()

    fun runCallback(identifier: String): Boolean {
        val callback = callbacks[identifier] ?: return false
        callback()
        return true
    }

    /**
     * Whether a button may open [url]: a registered callback identifier, or any value that is not
     * blank (a link with a scheme, or a bare route the app's router takes).
     */
    fun isValid(url: String): Boolean = callbacks.containsKey(url) || url.isNotBlank()
}
