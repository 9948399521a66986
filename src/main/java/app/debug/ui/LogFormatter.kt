/*
 * Turns three lists of log entries into one plain-text report. Each section gets a dashed title
 * block, and the sections are joined by blank lines.
 */
package app.debug.ui

import engagement.LogLevel
import app.debug.logs.LogEntry

internal object LogFormatter {
    /**
     * VERBOSE is shown as "Info". NONE maps to an empty label, which formatEntry reads as "no
     * bracket prefix".
     */
    private fun levelLabel(level: LogLevel): String = when (level) {
        LogLevel.DEBUG -> "Debug"
        LogLevel.VERBOSE -> "Info"
        LogLevel.WARN -> "Warning"
        LogLevel.ERROR -> "Error"
        LogLevel.NONE -> ""
    }

    /**
     * Produces two lines: the formatted timestamp, then the message. For a WARN entry with model
     * "timeout", the second line is "[Warning] timeout". For a NONE entry it is just "timeout".
     */
    private fun formatEntry(entry: LogEntry): String {
        return buildString {
            append(LogEntry.format(entry.timestamp))
            append("\n")
            val label = levelLabel(entry.level)
            if (label.isEmpty()) {
                append(entry.message)
            } else {
                append("[$label] ${entry.message}")
            }
        }
    }

    /**
     * For title "General Logs", the result is a dashed line, the title, another dashed line, one
     * empty line, and then the content.
     */
    private fun sectionHeader(title: String, content: String): String =
        listOf("----------", title, "----------", "", content).joinToString("\n")

    fun buildReport(
        viewHierarchyEntries: List<LogEntry>,
        sdkCallEntries: List<LogEntry>,
        generalEntries: List<LogEntry>,
    ): String {
        // Each section lists the newest entries first
        val layoutSection = if (viewHierarchyEntries.isEmpty()) {
            "No logs to show."
        } else {
            // Entries within a section are separated by one blank line.
            viewHierarchyEntries.reversed().joinToString("\n\n") { formatEntry(it) }
        }
        val callSection = if (sdkCallEntries.isEmpty()) {
            "No logs to show."
        } else {
            sdkCallEntries.reversed().joinToString("\n\n") { formatEntry(it) }
        }
        val globalSection = if (generalEntries.isEmpty()) {
            "No logs to show."
        } else {
            generalEntries.reversed().joinToString("\n\n") { formatEntry(it) }
        }

        // The section order is fixed: view hierarchy, then SDK calls, then general logs. An empty
        // list still produces its section, showing the placeholder text.
        return listOf(
            sectionHeader("View Hierarchy Updates", layoutSection),
            sectionHeader("Analytics SDK calls", callSection),
            sectionHeader("General Logs", globalSection)
        ).joinToString("\n\n")
    }
}
