/*
 * Click handler that closes a report sheet. It writes false to the sheet flag, collapses and
 * resets the report when one is given, and always calls onDone last, even when report is null.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class CloseReportLambda(
    private val report: DebugViewState?,
    private val onDone: () -> Unit,
    private val sheetState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        run()
    }

    fun run() {
        sheetState.writeFlagState(false)
        report?.expanded = false
        report?.reset()
        onDone()
    }
}
