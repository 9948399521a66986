/*
 * Counterpart of SetTrueAction: sets the captured Boolean state to false through setFlagState.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class SetFalseAction2 internal constructor(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setFlagState(state, false)
    }
}
