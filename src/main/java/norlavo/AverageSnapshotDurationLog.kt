/*
 * Formats the mean snapshot duration by dividing SnapshotStats total duration by snapshot count.
 */
package norlavo

internal object AverageSnapshotDurationLog : () -> String {
    override fun invoke(): String =
        "===== Average snapshot duration: ${SnapshotStats.totalDurationMs / SnapshotStats.snapshotCount}ms ====="
}
