/*
 * Builds the log line for a failed config update, using the exception's toString.
 */
package norlavo

internal class ConfigErrorLogMessage(private val exception: Exception) : () -> String {

    override fun invoke(): String {
        return "Error updating config from storage: $exception"
    }
}
