/*
 * Used as a no-argument callback, it sets both shared state holders back to their idle values.
 */
package app.debug.ui

import t0.L0_2

// Collapses the view and drops the pending action.
private class ResetDraftAction(
    private val isExpandedState: L0_2<Boolean>,
    private val pendingActionState: L0_2<(() -> Unit)?>,
) : () -> Unit {
    override fun invoke() {
        isExpandedState.value = false
        pendingActionState.value = null
    }
}
