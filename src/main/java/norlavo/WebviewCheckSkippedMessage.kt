/*
 * Supplies the log text for a webview check skipped because another check is running.
 */
package norlavo

internal object WebviewCheckSkippedMessage : () -> String {
    override fun invoke(): String = "[Webview] Check skipped: another check is already in progress"
}
