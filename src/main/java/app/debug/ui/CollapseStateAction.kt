/*
 * Callable wrapper that always sets the shared Boolean state to false. It can be passed anywhere a
 * () -> Unit is expected.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

class CollapseStateAction(private val state: MutableState<Boolean>) : () -> Unit {

    override fun invoke() = collapse()

    fun collapse() {
        state.value = false
    }
}
