/*
 * Lazily built log message for a base64 failure during bitmap rendering.
 */
package norlavo

internal object BitmapBase64ErrorMessage : () -> String {
    override fun invoke() = "AndroidViewBitmapRendering: Error getting base64 for bitmap rendering"
}
