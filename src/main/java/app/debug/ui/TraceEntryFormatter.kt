/*
 * Formats a trace entry as its formatted timestamp, a newline, then its message.
 */
package app.debug.ui

import app.debug.logs.TraceEntry

internal object TraceEntryFormatter : (TraceEntry) -> CharSequence {
    override fun invoke(entry: TraceEntry): CharSequence {
        return TraceEntry.formatTimestamp(entry.timestamp) + "\n" + entry.message
    }
}
