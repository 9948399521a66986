/*
 * Renders the general logs section. A row at the top holds the "Show errors only" switch, followed
 * by a divider. Below that comes either a placeholder message or the list of entries. The switch
 * reads and writes the shared filterState. That same value is passed to every generalLogRow call,
 * so flipping the switch recomposes each row with the new flag.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.debug.logs.LogEntry
import app.theme.css.DebugTheme

@Composable
internal fun GeneralLogsSectionContent(
    displayedLogs: List<LogEntry>,
    errorsOnly: MutableState<Boolean>,
    hasLogs: Boolean,
) {
    val entries = displayedLogs
    val filterState = errorsOnly
    run {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Show errors only",
                modifier = Modifier.weight(1f),
                color = DebugTheme.secondaryTextColor,
                fontSize = 13.sp
            )
            // The delegated var reads filterState and writes back into it. The switch therefore
            // changes the shared MutableState rather than any local copy.
            var checked by filterState
            Switch(
                checked = checked,
                onCheckedChange = { checked = it },
                modifier = Modifier.semantics(properties = ShowErrorsOnlySemanticsLambda),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = DebugTheme.switchThumbColor,
                    checkedTrackColor = DebugTheme.switchTrackColor
                )
            )
        }
        HorizontalDivider(color = DebugTheme.dividerColor)

        // The checks run in a set order. If there are no logs at all, the general placeholder
        // appears, whatever entries contains. Only when logs exist is an empty entries list
        // reported with the error-or-warning message.
        if (!hasLogs) {
            Text(
                text = "No logs to show. General logs are captured while in preview mode.",
                modifier = Modifier.padding(vertical = 4.dp),
                color = DebugTheme.secondaryTextColor,
                fontSize = 12.sp
            )
        } else if (entries.isEmpty()) {
            Text(
                text = "No error or warning logs to show. Entries are captured while in preview mode.",
                modifier = Modifier.padding(vertical = 4.dp),
                color = DebugTheme.secondaryTextColor,
                fontSize = 12.sp
            )
        } else {
            Column(modifier = Modifier.fillMaxWidth()) {
                // A divider is placed only between rows. With three entries, indices 1 and 2 each
                // get a divider above them, so two dividers appear and none sits above the first
                // row.
                entries.forEachIndexed { index, entry ->
                    if (index > 0) {
                        HorizontalDivider(color = DebugTheme.dividerColor)
                    }
                    // The current filter value is read on every pass, so every row sees the same
                    // setting.
                    GeneralLogRow(entry, filterState.value)
                }
            }
        }
    }
}
