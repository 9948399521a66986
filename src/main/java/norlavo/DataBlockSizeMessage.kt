/*
 * Lazily builds the log message used when no stored data can be found for a storage key.
 */
package norlavo

internal class DataBlockSizeMessage(private val storageKey: String) : () -> String {
    override fun invoke(): String {
        return "Get data block size - Unable to locate stored data for $storageKey"
    }
}
