/*
 * Formats an error as the owner's describe() label in brackets, followed by the error message.
 */
package norlavo

internal class RecorderErrorLog(
    private val owner: ReplaySession,
    private val error: Throwable,
) : () -> String {
    override fun invoke(): String = "[${owner.describe()}] ${error.message}"
}
