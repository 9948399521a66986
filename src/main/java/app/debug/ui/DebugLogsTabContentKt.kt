/*
 * Builds the debug screen's logs tab as three collapsible sections stacked in a column: view
 * hierarchy updates, analytics SDK calls and general logs. Each section reads its log source with
 * collectAsState, so it recomposes whenever that source emits a new list. The analytics and
 * general lists are shown in reverse of their stored order. Every entry shows a monospace
 * timestamp above a message that previews three lines and can expand. General entries can also
 * carry an Error or Warning badge, and a saveable toggle can filter that section down to those two
 * levels.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.css.DebugTheme
import app.debug.logs.AnalyticsSdkCallsLog
import app.debug.logs.LogSink
import app.debug.logs.LogEntry
import app.debug.logs.ViewHierarchyLog
import engagement.LogLevel

/**
 * True for exactly the two levels that get a badge and that the errors-only filter keeps.
 */
private val LogEntry.isErrorOrWarn: Boolean
    get() = level == LogLevel.ERROR || level == LogLevel.WARN

@Composable
internal fun showAnalyticsSdkCallsDebugModeCallout() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DebugTheme.calloutBackground, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            DebugIcons.calloutIcon,
            contentDescription = null,
            tint = DebugTheme.calloutTextColor,
            modifier = Modifier.padding(end = 10.dp)
        )
        // The weight gives the text whatever width the icon leaves, so a long line wraps instead
        // of pushing the row wider.
        Text(
            text = "No logs to show. Analytics events are captured while in preview mode.",
            fontSize = 13.sp,
            color = DebugTheme.textColor,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun AnalyticsSdkCallsLogsSection() {
    val callsState by AnalyticsSdkCallsLog.calls().collectAsState()
    // Keyed on the collected list, so the reversed copy is rebuilt only when the log changes, not
    // on every recomposition.
    val callsReversed = remember(callsState) { callsState.reversed() }
    CollapsibleRow("Analytics SDK calls") {
        AnalyticsSdkCallsLogsContent(callsReversed)
    }
}

/**
 * Public entry point; the section order and the spacing between sections are fixed here.
 */
@Composable
fun DebugLogsTabContent() {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        ViewHierarchyLogsSection()
        Spacer(modifier = Modifier.height(DebugTheme.SectionSpacing))
        AnalyticsSdkCallsLogsSection()
        Spacer(modifier = Modifier.height(DebugTheme.SectionSpacing))
        GeneralLogsSection()
    }
}

@Composable
internal fun showTimestampedEntries(items: List<LogEntry>) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        items.forEachIndexed { index, item ->
            if (index > 0) {
                HorizontalDivider(color = DebugTheme.dividerColor)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
            ) {
                Text(
                    text = LogEntry.format(item.timestamp),
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Monospace,
                    color = DebugTheme.secondaryTextColor
                )
                Spacer(modifier = Modifier.height(4.dp))
                ExpandableLogText(item.message)
            }
        }
    }
}

@Composable
private fun ViewHierarchyLogsSection() {
    val updates by ViewHierarchyLog.updates().collectAsState()
    CollapsibleRow("View Hierarchy Updates") {
        ViewHierarchyLogsContent(updates)
    }
}

@Composable
private fun ExpandableLogText(text: String, modifier: Modifier = Modifier) {
    // Keyed on the text, so a different message starts collapsed again instead of inheriting the
    // previous expanded state.
    var expanded by remember(text) { mutableStateOf(false) }
    // Int.MAX_VALUE lifts the line cap entirely once expanded.
    val maxLines = if (expanded) Int.MAX_VALUE else 3
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = text,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
            color = DebugTheme.textColor,
            maxLines = maxLines,
            modifier = Modifier.fillMaxWidth()
        )
        // Only long messages get a toggle between the three-line preview and the full text
        if (text.lines().size > 3 || text.length > 360) {
            // The length test catches long single lines. For example, a message with two lines and
            // 400 characters still gets the button, because 400 > 360.
            TextButton(
                onClick = { expanded = !expanded },
                modifier = Modifier.padding(top = 0.dp)
            ) {
                ExpandToggleLabel(expanded)
            }
        }
    }
}

@Composable
private fun GeneralLogLevelBadge(level: LogLevel) {
    val (text, textColor, backgroundColor) = when (level) {
        LogLevel.ERROR -> Triple("Error", DebugTheme.errorColor, DebugTheme.errorColor.copy(alpha = 0.10f))
        LogLevel.WARN -> Triple("Warning", DebugTheme.warnColor, DebugTheme.warnBackground)
        else -> Triple("", DebugTheme.textColor, DebugTheme.defaultBackground)
    }
    // Levels other than ERROR and WARN map to empty text, so no badge is drawn for them and their
    // colors go unused.
    if (text.isNotEmpty()) {
        Text(
            text = text,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            color = textColor,
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(50))
                .padding(horizontal = 8.dp, vertical = 2.dp)
        )
    }
}

@Composable
private fun GeneralLogsSection() {
    val generalLogs by LogSink.generalLogs().collectAsState()
    // rememberSaveable keeps the filter choice across configuration changes. The MutableState
    // itself is passed down so the section content can flip it.
    val errorsOnly = rememberSaveable { mutableStateOf(false) }
    // Recomputed when either the logs or the toggle change. For example, five stored entries of
    // which two are WARN or ERROR show all five reversed when the toggle is off, and only those
    // two, still reversed, when it is on.
    val displayedLogs = remember(generalLogs, errorsOnly.value) {
        val list = generalLogs.reversed()
        if (errorsOnly.value) list.filter { it.isErrorOrWarn } else list
    }
    CollapsibleRow("General Logs") {
        // hasLogs is taken from the unfiltered list, so it stays true even when the filter hides
        // every entry.
        GeneralLogsSectionContent(
            displayedLogs = displayedLogs,
            errorsOnly = errorsOnly,
            hasLogs = generalLogs.isNotEmpty()
        )
    }
}

@Composable
internal fun GeneralLogRow(entry: LogEntry, showLevel: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
    ) {
        Text(
            text = LogEntry.format(entry.timestamp),
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace,
            color = DebugTheme.secondaryTextColor
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge and its spacer are added together, so hiding the level leaves no stray gap
            // before the message.
            if (showLevel) {
                GeneralLogLevelBadge(entry.level)
                Spacer(modifier = Modifier.width(8.dp))
            }
            // weight with fill = false caps the message at the width left after the badge without
            // stretching short messages to fill it.
            ExpandableLogText(
                text = entry.message,
                modifier = Modifier.weight(1f, fill = false)
            )
        }
    }
}
