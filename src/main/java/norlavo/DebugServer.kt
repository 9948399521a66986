/*
 * A local debug server the recorder can run for inspecting a session; this build runs none, so the
 * recorder holds the no-op one.
 */
package norlavo

interface DebugServer {
    fun stop()
}

class NoOpDebugServer : DebugServer {
    override fun stop() = Unit
}
