/*
 * Callable wrapper that sets the shared Boolean state to false, and writes only when it is
 * currently true.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class DismissIfOpenAction(private val state: MutableState<Boolean>) : () -> Unit {

    override fun invoke() = dismissIfVisible()

    fun dismissIfVisible() {
        if (state.value) {
            state.value = false
        }
    }
}
