/*
 * The debug overlay's list of view hierarchy updates: the engine adds one entry each time it
 * publishes the screen's view hierarchy, and the logs tab and bug report read it back. Entries
 * carry no level (NONE).
 */
package app.debug.logs

import engagement.LogLevel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object ViewHierarchyLog {
    /** The oldest entries are dropped once this many are kept. */
    private const val MAX_ENTRIES = 100

    private val entries = MutableStateFlow<List<LogEntry>>(emptyList())

    fun write(message: String) {
        val entry = LogEntry(System.currentTimeMillis(), LogLevel.NONE, message)
        entries.update { (it + entry).takeLast(MAX_ENTRIES) }
    }

    /** The updates, oldest first. */
    fun updates(): StateFlow<List<LogEntry>> = entries.asStateFlow()
}
