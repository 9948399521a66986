/*
 * Picks which of two composables renders the analytics SDK call log, based solely on whether logs
 * is empty.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

/** When empty, `showAnalyticsSdkCallsDebugModeCallout`, else `showTimestampedEntries(logs)`. */
@Composable
internal fun AnalyticsSdkCallsLogsContent(
    logs: List<String>,
) {
    if (logs.isEmpty()) {
        showAnalyticsSdkCallsDebugModeCallout()
    } else {
        showTimestampedEntries(logs)
    }
}
