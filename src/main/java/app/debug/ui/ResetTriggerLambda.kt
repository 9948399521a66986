/*
 * Callback that sets the active debug panel back to DebugScreen.None, so no panel is selected.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class ResetTriggerLambda(
    private val activePanel: MutableState<DebugScreen>,
) : () -> Unit {

    override fun invoke() {
        activePanel.value = DebugScreen.None
    }
}
