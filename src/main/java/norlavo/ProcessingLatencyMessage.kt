/*
 * Log message, produced on invocation, that reports processing latency in milliseconds.
 */
package norlavo

internal class ProcessingLatencyMessage(private val latencyMs: Long) : () -> String {
    override fun invoke(): String {
        return "Processing latency: $latencyMs ms"
    }
}
