/*
 * Lazily supplies a fixed log message naming the internal debug session restart.
 */
package engagement

internal object RestartDebugSessionLogMessage : () -> String {
    override fun invoke(): String = "AmplitudeEngagement.sdk[internal]#restartDebugSession()"
}
