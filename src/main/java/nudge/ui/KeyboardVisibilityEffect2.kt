/*
 * Responds to keyboard visibility changes for a bottom sheet that follows keyboard editing.
 */
package nudge.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

/**
 * Remembers that the keyboard was shown; once it hides again, clears focus and ends editing.
 */
private class KeyboardVisibilityEffect2(
  private val isKeyboardVisible: Boolean,
  private val focusManager: FocusManager,
  private val keyboardEditingState: KeyboardEditingState,
  private val bottomSheetWasClosedByKeyboard: MutableState<Boolean>
) {
  suspend fun CoroutineScope.invoke() {
    when {
      // Showing the keyboard only sets the flag; focus is cleared and editing ends on a later run
      // that sees the keyboard hidden with the flag set.
      isKeyboardVisible -> bottomSheetWasClosedByKeyboard.value = true

      !isKeyboardVisible && bottomSheetWasClosedByKeyboard.value -> {
        focusManager.clearFocus()
        keyboardEditingState.endEditing()
      }
    }
  }
}
