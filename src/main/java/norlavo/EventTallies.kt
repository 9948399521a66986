/*
 * Counts replay nodes by key across a whole snapshot tree. Counting happens only while an attached
 * logger has debug enabled. The map and counters live in one process-wide object shared by every
 * caller.
 */
package norlavo

import logging.Logger

internal object EventTallies {

    internal val tallies = mutableMapOf<String, SequenceTracker>()
    internal var frameCount = 0
    internal var batchSize = 0
    internal var sampleRate = 0.0f

    internal var logger: SessionLogger? = null
    internal var totalCaptureMs = 0f
    internal var captureCount = 0
    internal var processCount = 0

    fun tally(node: NodeSnapshot) {

        // A null logger, or a level below debug, makes tally a no-op for the whole subtree.
        if (logger?.isEnabled(Logger.LogLevel.DEBUG) != true) return

        val eventKey = node.key()
        val eventType = node.descriptor()::class.java

        if (tallies.containsKey(eventKey)) {
            val currentTally = tallies[eventKey]!!
            currentTally.lastEventTime = currentTally.lastEventTime
            // A repeated key only raises its tracker's count, while a first sighting just creates
            // the tracker.
            currentTally.count++
        } else {
            tallies[eventKey] = SequenceTracker(eventKey)
        }

        // Recursion visits every descendant, so each node in the tree is tallied once per call.
        for (child in node.children()) {
            tally(child)
        }
    }
}
