/*
 * A callback that, when invoked, sets the shared screen state to DebugScreen.Menu.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

/**
 * Navigate to menu
 */
internal class MenuNavigateLambda(private val state: MutableState<DebugScreen>) : () -> Unit {
    override operator fun invoke() {
        state.value = DebugScreen.Menu
    }
}
