/*
 * Forwards a toggle value to an optional callback, and does nothing when none is set.
 */
package app.debug.ui

internal class ToggleCallbackLambda(private val callback: ((Boolean) -> Unit)?) {
  fun onToggled(value: Boolean) {
    callback?.invoke(value)
  }
}
