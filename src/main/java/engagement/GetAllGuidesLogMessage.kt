/*
 * Lazily supplies the debug line written when all guides and surveys are listed.
 */
package engagement

private object GetAllGuidesLogMessage : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk#getAllGuidesAndSurveys()"
}
