/*
 * Hides the form, resets the optional sheet state, then runs the pending callback once, and can
 * serve directly as a click handler.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class CloseFormAction(
    private val sheetState: DebugViewState?,
    private val showState: MutableState<Boolean>,
    private val pendingCallback: MutableState<(() -> Unit)?>,
) : () -> Unit {
    fun onConfirm() {
        showState.value = false
        val callback = pendingCallback.value
        // Clearing the callback before it runs means a repeated confirm finds nothing left to
        // fire.
        pendingCallback.value = null
        sheetState?.reset()
        callback?.invoke()
    }

    override fun invoke() {
        onConfirm()
    }
}
