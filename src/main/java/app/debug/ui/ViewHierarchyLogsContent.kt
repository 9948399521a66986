/*
 * Content of the view hierarchy logs section. With no logs it shows a fixed
 * message in the muted color at 12 sp with 4 dp vertical padding. Otherwise it passes the logs in
 * reverse order to showTimestampedEntries. The reversed copy is kept in the composer's remembered
 * slot, so it is rebuilt only when the logs change.
 */
package app.debug.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.debug.logs.LogEntry
import app.theme.css.DebugTheme

@Composable
internal fun ViewHierarchyLogsContent(logs: List<LogEntry>) {
    if (logs.isEmpty()) {
        Text(
            "No logs to show. View hierarchy is captured while in preview mode.",
            Modifier.padding(vertical = 4.dp),
            color = DebugTheme.mutedTextColor,
            fontSize = 12.sp,
        )
    } else {
        // Example: ["a","b","c"] is stored and shown as ["c","b","a"].
        val reversedLogs = remember(logs) { logs.reversed() }
        showTimestampedEntries(reversedLogs)
    }
}
