/*
 * Click handler that flips expandState by writing the negation of its current expanded value.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

private class ToggleExpandedLambda2(
    private val expandState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        run()
    }

    fun run() {
        expandState.setExpandedState(!expandState.isExpandedState())
    }
}
