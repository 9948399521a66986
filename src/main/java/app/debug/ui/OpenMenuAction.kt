/*
 * A no-argument action that sets the debug panel's navigation state to the Menu screen through
 * updatePanel.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

class OpenMenuAction(private val navigator: MutableState<DebugScreen>) : () -> Unit {

    override fun invoke() {
        updatePanel(
            navigator,
            DebugScreen.Menu
        )
    }
}
