/*
 * Formats a tracker's key, last event time, duration and snapshot count into one log line, built
 * only when invoked.
 */
package norlavo

class StatsLogMessage(
    private val stats: SequenceTracker,
    private val durationMs: Long,
) : () -> String {
    override fun invoke(): String {
        return "===== ${stats.key} - ${stats.lastEventTime}ms - ${durationMs}ms - " +
            "0ms - ${stats.count} snapshots"
    }
}
