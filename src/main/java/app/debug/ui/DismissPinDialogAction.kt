/*
 * Handles a request to close the pin dialog and uses the view state's expanded flag to choose
 * between closing now and deferring the close.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class DismissPinDialogAction(private val controller: DebugViewState, private val state: MutableState<Boolean>) : () -> Unit {
    /*
     * When expanded, closing is handed to the view state's submit action and that action is
     * enabled; otherwise the flag is cleared at once.
     */
    fun onDismissRequested() {
        if (controller.expanded) {
            controller.onSubmit =
                SnoozeDismissAction(state)
            
            controller.enabled = true

        } else {
            setFlagState(state, false) // Just close.
        }
    }

    override fun invoke() {
        onDismissRequested()
    }
}
