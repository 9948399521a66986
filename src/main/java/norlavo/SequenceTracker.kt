/*
 * Holds a key with a count that starts at one and a last-event time that starts at zero.
 */
package norlavo

internal class SequenceTracker(
    val key: String,
) {
    var count: Int = 1
    var lastEventTime: Long = 0
    var totalDurationMs: Long = 0
}
