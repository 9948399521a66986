/*
 * The debug overlay's list of analytics SDK calls: the engine adds one entry for each event it
 * tracks out to the app's analytics integrations, and the logs tab and bug report read it back.
 * Entries carry no level (NONE).
 */
package app.debug.logs

import engagement.LogLevel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object AnalyticsSdkCallsLog {
    /** The oldest entries are dropped once this many are kept. */
    private const val MAX_ENTRIES = 500

    private val entries = MutableStateFlow<List<LogEntry>>(emptyList())

    fun write(message: String) {
        val entry = LogEntry(System.currentTimeMillis(), LogLevel.NONE, message)
        entries.update { (it + entry).takeLast(MAX_ENTRIES) }
    }

    /** The calls, oldest first. */
    fun calls(): StateFlow<List<LogEntry>> = entries.asStateFlow()
}
