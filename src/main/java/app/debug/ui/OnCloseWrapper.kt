/*
 * Adapts an optional close callback into a non-null function that does nothing when the callback
 * is null.
 */
package app.debug.ui

class OnCloseWrapper(private val callback: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        callback?.invoke()
    }
}
