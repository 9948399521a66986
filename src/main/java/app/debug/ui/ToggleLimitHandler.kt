/*
 * Toggle callback that enables or disables the panel's view model. While the presenter is
 * expanded, it stores a DeferredToggleAction in onSubmit and sets enabled instead of acting.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class ToggleLimitHandler(
    private val presenter: DebugViewState,
    private val panel: DebugPanel,
    private val expandedState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    fun onToggle(enabled: Boolean) {
        if (presenter.expanded) {
            presenter.onSubmit = DeferredToggleAction(enabled, panel, expandedState)
            presenter.enabled = true
            return
        }
        // The immediate path repeats DeferredToggleAction.run step for step, so both paths hide
        // the panel first and then switch the view model.
        setPanelVisible(expandedState, false)
        if (enabled) {
            DebugPanel.viewModelOf(panel).enable()
            return
        }
        DebugPanel.viewModelOf(panel).disable()
    }

    override fun invoke(enabled: Boolean) {
        onToggle(enabled)
    }
}
