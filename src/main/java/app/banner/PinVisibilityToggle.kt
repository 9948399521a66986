/*
 * Flips visibility by writing the negation of isVisible back through setVisibleState.
 */
package app.banner

import androidx.compose.runtime.MutableState

private class PinVisibilityToggle(private val state: MutableState<Boolean>) {
    fun toggle() {
        setVisibleState(state, !isVisible(state))
    }
}
