/*
 * Flips tooltip visibility by writing back the negation of its current value.
 */
package app.banner

import androidx.compose.runtime.MutableState

private class PinToggleAction(private val state: MutableState<Boolean>) {
    fun toggle() {
        setTooltipVisible(state, !isTooltipVisible(state))
    }
}
