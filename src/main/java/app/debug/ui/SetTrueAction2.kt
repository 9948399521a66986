/*
 * Click action that sets the captured Boolean state to true through setFlagState.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class SetTrueAction2(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setFlagState(state, true)
    }
}
