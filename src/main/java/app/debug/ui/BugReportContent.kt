/*
 * Composes a bold Send button. When enabled, a click builds a report body from three strings,
 * writes a debug snapshot as an attachment, and hands both to an email sender. When disabled, the
 * button is greyed out and its handler returns at once.
 */
package app.debug.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import app.theme.css.DebugTheme

internal class BugReportContent(
    private val enabled: Boolean,
    private val info: Triple<String, String, String>,
    private val context: Context,
    private val bugReport: DebugSupportContext,
    private val state: MutableState<Boolean>,
) {
    @Composable
    fun renderReport() {
        TextButton(
            onClick = remember(enabled, info, context, bugReport) {
                send@{
                    if (!enabled) return@send
                    val bodyText = formatReportDetails(info.first, info.second, info.third)
                    val uri = writeAttachment(context, buildReportText(bugReport))
                    // A null URI means the snapshot could not be written; a short toast tells the
                    // user and no email is sent.
                    if (uri == null) {
                        Toast.makeText(context, "Couldn't attach debug snapshot", Toast.LENGTH_SHORT).show()
                        return@send
                    }
                    // Passes sendBugReportEmail a callback that sets the shared state through
                    // writeOtherFlag(true).
                    sendBugReportEmail(context, bodyText, uri) { state.writeOtherFlag(true) }
                }
            },
            enabled = enabled,
        ) {
            Text("Send", color = if (enabled) DebugTheme.success else DebugTheme.pending, fontWeight = FontWeight.Bold)
        }
    }
}
