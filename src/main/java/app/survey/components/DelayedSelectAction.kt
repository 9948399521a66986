/*
 * Runs a pending keyboard restore for one text block, waiting 100 ms between its two calls, then
 * clears the restore trigger so the restore happens once.
 */
package app.survey.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay
import nudge.ui.KeyboardRestoreHost

/**
 * Delayed action that focuses the text block and shows the keyboard when a restore is pending.
 */
internal class DelayedSelectAction(
    private val expectedText: String,
    private val state: KeyboardRestoreHost,
    private val focusHandler: FocusRequester,
    val onDone: SoftwareKeyboardController?
) {
    suspend fun run() {
        // Both checks must pass: this block is the focused one and the trigger is above zero;
        // otherwise nothing runs and the trigger stays set.
        if (expectedText == state.focusedTextBlockId.value && state.restoreTrigger.value > 0) {
            focusHandler.requestFocus()
            delay(100)
            onDone?.show()
            state.clearRestoreTrigger()
        }
    }
}
