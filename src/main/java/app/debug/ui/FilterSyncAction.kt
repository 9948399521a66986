/*
 * Runs after the errors-only toggle changes. It copies filterState into checkedState and into the
 * controller's pinned flag.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class FilterSyncAction(
    private val viewModel: DebugOverlayController,
    private val checkedState: MutableState<Boolean>,
    private val filterState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // This branch runs only when the value goes from true to false. It clears the debug screen
        // to None and resets the drag helper before the states are synced.
        if (checkedState.value && !filterState.value) {
            viewModel.debugState.value = DebugScreen.None
            viewModel.dragHelper.reset()
        }
        checkedState.value = filterState.value
        viewModel.pinned = filterState.value
    }
}
