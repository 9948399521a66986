/*
 * The SDK's in-memory log: TaggedLogger writes every message it keeps here, and the debug
 * overlay's logs tab and bug report read it back. One entry type serves every log list: when it
 * was written, its level (NONE for lists without levels) and the text.
 */
package app.debug.logs

import engagement.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

data class LogEntry(val timestamp: Long, val level: LogLevel, val message: String) {
    companion object {
        /** The time of day of [timestamp] in local time, as HH:mm:ss.SSS. */
        fun format(timestamp: Long): String = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(timestamp))
    }
}

object LogSink {
    /** The oldest entries are dropped once this many are kept. */
    private const val MAX_ENTRIES = 500

    private val entries = MutableStateFlow<List<LogEntry>>(emptyList())

    fun write(level: LogLevel, message: String) {
        val entry = LogEntry(System.currentTimeMillis(), level, message)
        entries.update { (it + entry).takeLast(MAX_ENTRIES) }
    }

    /** The general log, oldest first. */
    fun generalLogs(): StateFlow<List<LogEntry>> = entries.asStateFlow()
}
