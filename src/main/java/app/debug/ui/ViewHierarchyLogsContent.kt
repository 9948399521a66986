/*
 * Composable lambda body for the view hierarchy logs section. With no logs it shows a fixed
 * message in the muted color at 12 sp with 4 dp vertical padding. Otherwise it passes the logs in
 * reverse order to showTimestampedEntries. The reversed copy is kept in the composer's remembered
 * slot, so it is rebuilt only when the logs change.
 */
package app.debug.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import n0.Xg_2
import app.theme.css.DebugTheme

internal class ViewHierarchyLogsContent(private val logsState: State<List<String>>) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        // Skips only when bit 1 of changed is set and bit 0 is clear, and the composer reports it
        // may skip; changed == 3 (force bit set) always renders.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                2132101037,
                changed,
                -1,
                "com.amplitude.android.engagement.ui.debug.ViewHierarchyLogsSection.<anonymous> (DebugLogsTabContent.kt:61)",
            )
        }

        // Each branch opens a replace group with its own key, so switching between empty and
        // non-empty replaces the old branch's slots instead of reusing them.
        if (getViewHierarchyLogs(logsState).isEmpty()) {
            composer.startReplaceGroup(-849305704)
            val fontSize = 12.sp
            val color = DebugTheme.mutedTextColor
            Xg_2.m(
                "No logs to show. View hierarchy is captured while in preview mode.",
                Modifier.padding(vertical = 4.dp),
                color,
                fontSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3510,
                0,
                131056,
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-849022705)
            // The logs list is compared with the value recorded at this slot in the last
            // composition.
            val logsChanged = composer.changed(getViewHierarchyLogs(logsState))
            val state = logsState
            var reversedLogs = composer.rememberedValue()
            // The list is reversed again only when that comparison reports a change or nothing is
            // remembered yet, as on first composition. Example: ["a","b","c"] is stored and shown
            // as ["c","b","a"].
            if (logsChanged || reversedLogs == Composer.Empty) {
                reversedLogs = getViewHierarchyLogs(state).reversed()
                composer.updateRememberedValue(reversedLogs)
            }
            @Suppress("UNCHECKED_CAST")
            showTimestampedEntries(reversedLogs as List<String>, composer, 0)
            composer.endReplaceGroup()
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
