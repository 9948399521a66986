/*
 * Gives the same output as TraceEntryFormatter: the formatted timestamp, a newline, then the
 * message.
 */
package app.debug.ui

import app.debug.logs.TraceEntry

internal object LogEntryFormatter : (TraceEntry) -> CharSequence {
    override fun invoke(entry: TraceEntry): CharSequence {
        return TraceEntry.formatTimestamp(entry.timestamp) + "\n" + entry.message
    }
}
