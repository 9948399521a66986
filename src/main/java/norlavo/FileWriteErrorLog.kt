/*
 * Log message carrying the message of a failed file write's error.
 */
package norlavo

internal class FileWriteErrorLog(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Error writing to file: ${error.message}"
}
