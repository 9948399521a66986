/*
 * Lazily formats a debug line for an internal action lookup, printing the step, button metadata,
 * survey responses and variant id.
 */
package engagement

import types.ButtonMeta
import engagement.types.NudgeStep

private class DetermineActionLogMessage(
    private val step: NudgeStep,
    private val buttonMeta: ButtonMeta,
    private val surveyResponses: Map<*, *>,
    private val variantId: Int?,
) : () -> String {
    /**
     * Each argument's toString runs only when this is invoked, not when the message object is
     * created.
     */
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#determineAction(step=$step, buttonMeta=$buttonMeta, surveyResponses=$surveyResponses, variantId=$variantId)"
}
