/*
 * Adapts an optional dismiss callback into a non-null function that does nothing when the callback
 * is null.
 */
package app.debug.ui

class OnDismissWrapper(private val callback: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        callback?.invoke()
    }
}
