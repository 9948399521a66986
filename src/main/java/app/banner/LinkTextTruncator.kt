/*
 * Reveals text a little at a time, emitting longer and longer prefixes measured in visible
 * characters. A markdown-style [label](url) link counts only its label and is always emitted as a
 * whole link whose label may be cut short. emitChunks steps a count from `from` up to the full
 * visible length, calling onChunk at each step, pausing between steps and calling onDone at the
 * end. indexOfPrefix finds the count that reproduces a prefix already shown, so a run can resume
 * from it. Both rely on truncateVisible and visibleLength, which share parseLinkAt so their counts
 * always agree.
 */
package app.banner

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

class LinkTextTruncator(
    private val delayMillis: Long = 80,
) : ChunkedTextEmitter {

    override suspend fun emitChunks(
        text: String,
        onChunk: (String) -> Unit,
        onDone: suspend () -> Unit,
        from: Int,
    ) {
        // Empty text emits one empty chunk and then finishes, with no delay.
        if (text.isEmpty()) {
            onChunk(text)
            onDone()
            return
        }

        val fullVisibleLen = visibleLength(text)
        // Clamping makes a negative start begin at 0, and a start past the end emit only the full
        // text once.
        var i = from.coerceIn(0, fullVisibleLen)

        while (i <= fullVisibleLen) {
            // Cancellation is checked before every chunk, so a cancelled caller gets no further
            // onChunk or onDone.
            currentCoroutineContext().ensureActive()
            onChunk(truncateVisible(text, i))
            // Stopping here, before the delay, avoids a wasted pause after the full text has been
            // shown.
            if (i == fullVisibleLen) break
            delay(delayMillis)
            i++
        }

        onDone()
    }

    /**
     * Returns the visible-count i such that the truncated text equals prefix, 0 if not found.
     * Uses the same truncation logic as emitChunks so [...](...) links behave correctly.
     */
    fun indexOfPrefix(text: String, prefix: String): Int {
        // Count 0 always yields an empty string, so an empty prefix maps to 0 directly; a prefix
        // that never matches also returns 0.
        if (prefix.isEmpty()) return 0
        val fullVisibleLen = visibleLength(text)
        for (i in 0..fullVisibleLen) {
            if (truncateVisible(text, i) == prefix) return i
        }
        return 0
    }

    private fun truncateVisible(s: String, length: Int): String {
        val result = StringBuilder()
        var remaining = length
        var i = 0
        while (i < s.length && remaining > 0) {
            val link = parseLinkAt(s, i)
            if (link != null) {
                // For example, with "[bc](u)" and 1 remaining, this emits "[b](u)" and uses 1 of
                // the count.
                val visibleLabel = link.label.take(remaining)
                if (visibleLabel.isNotEmpty()) {
                    result.append("[")
                    result.append(visibleLabel)
                    result.append("](")
                    result.append(link.url)
                    result.append(")")
                    remaining -= visibleLabel.length
                }
                // The whole link source is skipped even when only part of the label fits; an empty
                // label adds nothing and leaves no output.
                i = link.endIndex
            } else {
                result.append(s[i])
                remaining--
                i++
            }
        }
        return result.toString()
    }

    /** Parses [label](url) starting at index; returns null if not a valid link at that index. */
    private fun parseLinkAt(s: String, startIndex: Int): ParsedLink? {
        if (startIndex >= s.length || s[startIndex] != '[') return null
        val openBracket = startIndex
        // The label runs to the first ']' and must be followed at once by '('; the URL ends at the
        // first ')' after that.
        val closeBracket = s.indexOf(']', openBracket)
        if (closeBracket == -1) return null
        val openParen = closeBracket + 1
        if (openParen >= s.length || s[openParen] != '(') return null
        val closeParen = s.indexOf(')', openParen + 1)
        if (closeParen == -1) return null
        return ParsedLink(
            label = s.substring(openBracket + 1, closeBracket),
            url = s.substring(openParen + 1, closeParen),
            endIndex = closeParen + 1,
        )
    }

    /** Visible length in characters; link label counts as its length. */
    private fun visibleLength(s: String): Int {
        // For example, "a[bc](u)d" counts 1 + 2 + 1 = 4.
        var len = 0
        var i = 0
        while (i < s.length) {
            val link = parseLinkAt(s, i)
            if (link != null) {
                len += link.label.length
                i = link.endIndex
            } else {
                len++
                i++
            }
        }
        return len
    }
}
