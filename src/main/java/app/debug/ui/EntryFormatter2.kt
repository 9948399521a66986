/*
 * Wraps LogFormatter.format as a function object for LogEntry values.
 */
package app.debug.ui

import app.debug.logs.LogEntry

internal object EntryFormatter2 : (LogEntry) -> CharSequence {
    override fun invoke(entry: LogEntry): CharSequence = LogFormatter.format(entry)
}
