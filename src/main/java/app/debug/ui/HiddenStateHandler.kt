/*
 * Callback that approves state changes by returning true, and returns false only for a change to
 * Hidden while the owner is expanded.
 */
package app.debug.ui

import n0.we_2

private class HiddenStateHandler(private val owner: DebugViewState) : (we_2) -> Boolean {
  override fun invoke(newValue: we_2): Boolean {
    // Hiding an expanded sheet is refused; the state is reset instead
    if (newValue == we_2.Hidden && owner.expanded) {
      owner.selectedItem = null
      owner.enabled = true
      return false
    } else {
      return true
    }
  }
}
