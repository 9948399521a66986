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
}
