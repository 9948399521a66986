/*
 * Runs a delayed step for a dismissed text block that is still the focused one; unlike the select
 * action, it leaves the restore trigger alone.
 */
package app.survey.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay
import nudge.ui.KeyboardRestoreHost

/**
 * Delayed action that focuses the text block and shows the keyboard.
 */
internal class DelayedCheckAction(
    val hasBeenDismissed: Boolean,
    private val expectedText: String,
    private val state: KeyboardRestoreHost,
    private val focusHandler: FocusRequester,
    val onDone: SoftwareKeyboardController?
) {
    suspend fun run() {
        // Both conditions must hold, and the 150 ms wait comes before either call.
        if (hasBeenDismissed && expectedText == state.focusedTextBlockId.value) {
            delay(150)
            focusHandler.requestFocus()
            onDone?.show()
        }
    }
}
