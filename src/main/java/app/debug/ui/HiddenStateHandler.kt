/*
 * Callback that approves state changes by returning true, and returns false only for a change to
 * Hidden while the owner is expanded.
 */
package app.debug.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

@OptIn(ExperimentalMaterial3Api::class)
internal class HiddenStateHandler(private val owner: DebugViewState) : (SheetValue) -> Boolean {
  override fun invoke(newValue: SheetValue): Boolean {
    // Hiding an expanded sheet is refused; the state is reset instead
    if (newValue == SheetValue.Hidden && owner.expanded) {
      owner.onSubmit = null
      owner.enabled = true
      return false
    } else {
      return true
    }
  }
}
