/*
 * Log message, produced on invocation, that describes an error raised while clearing a block.
 */
package norlavo

class ClearBlockErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "Error clearing block: $error"
    }
}
