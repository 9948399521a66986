/*
 * Lazily built log message for a base64 conversion failure in bitmap rendering.
 */
package norlavo

internal object Base64ErrorMessage : () -> String {
    override fun invoke(): String = "Error getting base64 for bitmap rendering"
}
