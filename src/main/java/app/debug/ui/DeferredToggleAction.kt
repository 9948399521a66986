/*
 * Deferred action: hides the panel, then enables or disables the panel's view model according to
 * the captured flag.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

/**
 * Hides the panel and then switches the view model on or off.
 */
internal class DeferredToggleAction(
    private val enabled: Boolean,
    private val panel: DebugPanel,
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    fun run() {
        // In both branches the panel is hidden before the view model is switched.
        setPanelVisible(expandedState, false)
        if (enabled) {
            DebugPanel.viewModelOf(panel).enable()
            return
        }
        DebugPanel.viewModelOf(panel).disable()
    }

    override fun invoke() {
        run()
    }
}
