/*
 * Renders the send button of a bug report, whose click runs CloseReportLambda with onSend as its
 * final callback.
 */
package app.debug.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class BugReportSendButtonContent(
    private val report: DebugViewState?,
    private val onSend: () -> Unit,
    private val sheetState: MutableState<Boolean>,
) {
    @Composable
    fun content() {
        // The handler is remembered across recompositions and rebuilt only when report or onSend
        // changes.
        TextButton(
            onClick = remember(report, onSend) { CloseReportLambda(report, onSend, sheetState) },
            content = ComponentStyle.sendButtonContent()
        )
    }
}
