/*
 * Wraps a no-argument callback that run() simply calls.
 */
package app.debug.ui

internal class ActionRunner(private val callback: () -> Unit) {
    fun run() {
        callback()
    }
}
