/*
 * Close request. While the controller is expanded, it stores a DeferredCloseAction in onSubmit and
 * sets enabled instead of closing; otherwise it hides the panel at once.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class RequestCloseAction(
    private val controller: DebugViewState,
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    fun onClick() {
        if (controller.expanded) {
            controller.onSubmit = CollapseStateAction(expandedState)
            controller.enabled = true
            return
        }
        setPanelVisible(expandedState, false)
    }

    override fun invoke() {
        onClick()
    }
}
