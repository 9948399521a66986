/*
 * Produces, only when invoked, the message for a snapshot skipped because its processing latency
 * was too high.
 */
package norlavo

internal class SnapshotLatencyMessage(
    private val latency: Long,
) : Function0<String> {
    override fun invoke(): String =
        "Skipping snapshot processing since processing latency ($latency)" +
            " > (500)"
}
