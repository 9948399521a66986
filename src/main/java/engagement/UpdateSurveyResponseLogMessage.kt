/*
 * Lazily formats a debug line that records a survey response block and the variant id it belongs
 * to.
 */
package engagement

import types.Block

private class UpdateSurveyResponseLogMessage(
    private val variantId: Int,
    private val surveyResponse: Block,
) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#updateSurveyResponse(variantId=$variantId, surveyResponse=$surveyResponse)"
}
