/*
 * Callback that ignores every call, for use wherever a click handler is required.
 */
package app.debug.ui

internal object EmptyClickAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
