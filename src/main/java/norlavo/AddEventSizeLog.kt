/*
 * Log message reporting the size of an added event, as given.
 */
package norlavo

internal class AddEventSizeLog(private val sizeBytes: Long) : () -> String {
    override fun invoke(): String = "Adding event: size=$sizeBytes"
}
