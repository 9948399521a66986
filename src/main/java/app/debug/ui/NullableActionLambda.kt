/*
 * Wraps an optional callback, and runAction invokes it only when it is present.
 */
package app.debug.ui

internal class NullableActionLambda(
    private val action: (() -> Unit)?
) {
    fun runAction() {
        action?.invoke()
    }
}
