/*
 * Orders the per-view capture statistics slowest first (by total capture time).
 */
package norlavo

internal class SnapshotDurationComparator : Comparator<SequenceTracker> {
    override fun compare(a: SequenceTracker, b: SequenceTracker): Int = b.totalDurationMs.compareTo(a.totalDurationMs)
}
