/*
 * Each invocation passes the held boolean state and false to setFlagState, so it works as a plain
 * callback.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class SnoozeDismissAction(private val stateB: MutableState<Boolean>) : () -> Unit {
    fun runAction() {
        setFlagState(stateB, false)
    }

    override fun invoke() {
        runAction()
    }
}
