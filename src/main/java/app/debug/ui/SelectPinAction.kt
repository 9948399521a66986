/*
 * DebugMenu's onSelect: after a nudge is chosen in the picker or triggered by hand, the sheet is
 * hidden so the nudge can be seen. While a bug report draft is dirty the close is parked in the
 * view state and the discard dialog asks first, as DismissPinDialogAction does.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class SelectPinAction(
    private val viewState: DebugViewState,
    private val controller: DebugOverlayController,
    private val sheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (viewState.expanded) {
            viewState.onSubmit = CollapseStateAction(sheetVisible)
            viewState.enabled = true
        } else {
            controller.debugState.value = DebugScreen.None
            sheetVisible.value = false
        }
    }
}
