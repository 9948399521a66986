/*
 * Hides the tooltip every time by writing false to the shared state.
 */
package app.banner

import androidx.compose.runtime.MutableState

private class PinDismissAction(private val state: MutableState<Boolean>) {
    fun dismiss() {
        setTooltipVisible(state, false)
    }
}
