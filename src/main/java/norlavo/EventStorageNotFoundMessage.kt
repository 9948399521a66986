/*
 * Lazily built log message naming the missing event storage file path.
 */
package norlavo

internal class EventStorageNotFoundMessage(private val path: String) : () -> String {

    override fun invoke(): String {
        return "Event storage file not found: $path"
    }
}
