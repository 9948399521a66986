/*
 * Deferred log message naming a session replay storage block URI that was rejected as invalid.
 */
package norlavo

class InvalidBlockUriLog(private val blockUri: String) : () -> String {
    override fun invoke() =
        "Invalid session replay storage block uri: $blockUri"
}
