/*
 * Flips a boolean Compose state on each call and can be passed as a plain no-argument callback.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class ToggleVisibilityAction(
    val state: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        toggle()
    }

    fun toggle() {
        state.value = !state.value
    }
}
