/*
 * Builds the log text reporting a finished snapshot and how many milliseconds it took.
 */
package norlavo

internal class SnapshotCompleteMessage(private val durationMs: Long) : () -> String {
    override fun invoke(): String = "snapshot complete (${durationMs} ms)"
}
