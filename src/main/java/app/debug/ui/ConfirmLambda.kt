/*
 * Click handler that forwards to confirmAction. Because flag is a captured Boolean, it keeps the
 * value it had when the handler was built.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

private class ConfirmLambda(
    private val onConfirm: () -> Unit,
    private val flag: Boolean,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        run()
    }

    fun run() {
        confirmAction(flag, firstState, secondState, onConfirm)
    }
}
