/*
 * Builds, only when invoked, a message carrying the text of an error from webview checks.
 */
package norlavo

internal class WebviewCheckErrorMessage(
    private val error: Exception,
) : () -> String {

    override fun invoke(): String =
        "[Webview] Error performing checks: ${error.message}"
}
