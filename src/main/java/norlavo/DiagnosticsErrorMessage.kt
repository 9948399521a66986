/*
 * Builds the log message text for a failed diagnostics snapshot, including its cause.
 */
package norlavo

/** Error message for a diagnostics snapshot failure. */
internal class DiagnosticsErrorMessage(private val cause: Throwable) : () -> String {
    override fun invoke(): String = "Error creating diagnostics snapshot: $cause"
}
