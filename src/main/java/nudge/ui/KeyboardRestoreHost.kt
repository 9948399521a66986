/*
 * Bundles the focus callback and the states used to restore keyboard focus to a text block.
 */
package nudge.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf

data class KeyboardRestoreHost(
  val onTextInputFocusGained: (String) -> Unit,
  val restoreTrigger: State<Int>,
  val focusedTextBlockId: State<String?>,
  val clearRestoreTrigger: () -> Unit
)

/**
 * Provides the [KeyboardRestoreHost] of the nudge being drawn; read by the survey text fields.
 */
val LocalKeyboardRestoreHost = staticCompositionLocalOf<KeyboardRestoreHost> { error("No KeyboardRestoreHost provided") }
