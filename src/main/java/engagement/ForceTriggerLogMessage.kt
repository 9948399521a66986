/*
 * Lazily formats a debug line for forcing a single nudge to trigger; a missing trigger payload
 * prints as "null".
 */
package engagement

import engagement.types.Nudge
import engagement.types.TriggerEventPayload

private class ForceTriggerLogMessage(
    private val nudge: Nudge,
    private val triggerEventPayload: TriggerEventPayload?,
) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#forceTriggerSingleNudge(nudge=$nudge, triggerEventPayload=$triggerEventPayload)"
}
