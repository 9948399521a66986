/*
 * Draws a text button that closes the bug report form through a remembered CloseFormAction sharing
 * the visibility and pending-callback state.
 */
package app.debug.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class BugReportContent2(
    private val sheetState: DebugViewState,
    private val showState: MutableState<Boolean>,
    private val pendingCallback: MutableState<(() -> Unit)?>
) {
    /**
     * Button that closes the bug report form and runs the pending callback.
     */
    @Composable
    fun render() {
        // The key is only sheetState, so a new showState or pendingCallback alone keeps the old
        // action, which still holds the old references.
        val closeAction = remember(sheetState) {
            CloseFormAction(sheetState, showState, pendingCallback)
        }

        TextButton(onClick = closeAction) {
            CloseButtonContent.render(this)
        }
    }
}
