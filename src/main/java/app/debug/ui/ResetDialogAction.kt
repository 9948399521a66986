/*
 * Implements () -> Unit so the reset can be passed to any callback slot; the submit callback is
 * dropped, not run.
 */
package app.debug.ui

/**
 * Disables the sheet state and clears its submit callback.
 */
internal class ResetDialogAction(
    private val sheetState: DebugViewState,
) : () -> Unit {
    fun reset() {
        sheetState.enabled = false
        sheetState.onSubmit = null
    }

    override fun invoke() { reset() }
}
