/*
 * Holds a no-argument callback; invoke is not an operator, so it must be called by name.
 */
package app.debug.ui

internal class ActionWrapper(private val callback: () -> Unit) {
    fun invoke() {
        callback()
    }
}
