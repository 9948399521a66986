/*
 * Adapts a Boolean callback into a no-argument action that always passes true.
 */
package app.debug.ui

class SetTrueAction(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(true)
    }
}
