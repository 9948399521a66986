package norlavo

/**
 * Builds the log line for a failed file write from the error's message.
 */
class FileWriteErrorLogMessage(private val error: Throwable) : () -> String {

    override fun invoke(): String {
        return "Error writing data to file: ${error.message}"
    }
}
