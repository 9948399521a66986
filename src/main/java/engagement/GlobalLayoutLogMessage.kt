/*
 * Lazily supplies the log line written each time the layout listener fires.
 */
package engagement

internal object GlobalLayoutLogMessage : () -> String {
    override fun invoke(): String = "OnGlobalLayout Listener fired, publishing view hierarchy mutation"
}
