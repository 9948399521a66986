/*
 * Deferred log message that embeds the exception's string form after a failed remote config
 * update.
 */
package norlavo

class ConfigUpdateErrorLog(private val exception: Exception) : () -> String {
    override fun invoke() =
        "Error updating config from remote: $exception"
}
