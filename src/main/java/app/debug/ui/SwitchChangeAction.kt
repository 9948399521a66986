/*
 * Forwards a switch's new checked value to updateErrorsOnly on the shared Boolean state.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class SwitchChangeAction(private val state: MutableState<Boolean>) {
    fun run(it: Boolean) {
        state.updateErrorsOnly(it)
    }
}
