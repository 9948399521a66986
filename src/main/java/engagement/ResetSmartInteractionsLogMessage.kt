/*
 * Lazily supplies a fixed log message naming the internal smart interactions reset.
 */
package engagement

internal object ResetSmartInteractionsLogMessage : () -> String {
    override fun invoke(): String = "AmplitudeEngagement.sdk[internal]#resetSmartInteractions()"
}
