/*
 * Bundles the focus callback and the states used to restore keyboard focus to a text block.
 */
package nudge.ui

import androidx.compose.runtime.State

data class KeyboardRestoreHost(
  val onTextInputFocusGained: (Any) -> Unit,
  val restoreTrigger: State<Int>,
  val focusedTextBlockId: State<String?>,
  val clearRestoreTrigger: () -> Unit
)
