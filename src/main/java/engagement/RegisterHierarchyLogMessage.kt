/*
 * Lazily supplies the log line written when hierarchy listener registration starts.
 */
package engagement

internal object RegisterHierarchyLogMessage : () -> String {
    override fun invoke(): String = "AmplitudeEngagement.sdk#registerViewHierarchyMutationListener()"
}
