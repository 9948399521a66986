/*
 * Deferred log message for a data block URI whose stored data cannot be found.
 */
package norlavo

class DataBlockMissingLog(private val blockUri: String) : () -> String {
    override fun invoke() =
        "Read data block - Unable to locate stored data for $blockUri"
}
