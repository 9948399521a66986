/*
 * Disables and collapses the debug sheet, then runs its submit callback or, if none is set, hides
 * the sheet.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class DismissAction(
    private val sheetState: DebugViewState,
    private val showState: MutableState<Boolean>,
) : () -> Unit {
    fun onDismiss() {
        sheetState.enabled = false
        sheetState.expanded = false
        val callback = sheetState.onSubmit
        sheetState.onSubmit = null
        // The callback was cleared first, so it runs only once; when it runs, showState is left
        // for it to change.
        if (callback != null) {
            callback()
        } else {
            showState.value = false
        }
    }

    override fun invoke() {
        onDismiss()
    }
}
