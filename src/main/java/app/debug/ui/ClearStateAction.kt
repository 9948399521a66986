/*
 * Implements () -> Unit, so it can be passed directly as a click or dismiss handler.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

/**
 * Hides the bug report sheet and drops the pending callback.
 */
internal class ClearStateAction(
    private val showState: MutableState<Boolean>,
    private val pendingCallback: MutableState<(() -> Unit)?>,
) : () -> Unit {
    fun clear() {
        showState.value = false
        // The pending callback is discarded without being run; CloseFormAction runs it instead.
        pendingCallback.value = null
    }

    override fun invoke() { clear() }
}
