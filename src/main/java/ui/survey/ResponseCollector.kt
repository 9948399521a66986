/*
 * Consumes answers emitted by a ResponseStore, reporting each one whose blockId is among the
 * step's ids to the SDK and copying it into the runner's responses map.
 */
package ui.survey

import engagement.EngagementSdk
import engagement.types.JsonPayload
import engagement.types.ButtonMeta
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.StepForwardAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import nudge.ui.NudgeSessionState

internal class ResponseCollector(private val ids: Set<String>,
                                 private val sink: EngagementSdk,
                                 private val nudge: Nudge,
                                 private val source: NudgeSessionState,
                                 private val step: NudgeStep) : FlowCollector<JsonPayload> {
    private suspend fun handleResponse(block: JsonPayload) {
        if (!ids.contains(block.blockId)) return
        sink.updateSurveyResponse(nudge.variantId, block)
        source.responses[block.blockId] = block
        // For a single-choice step with no buttons, waits 200 ms after reporting the answer, then
        // moves the nudge one step forward.
        if (!isSingleChoice(step)) return

        delay(200)
        sink.executeNudgeAction(nudge.variantId, StepForwardAction(), ButtonMeta())
    }

    override suspend fun emit(value: JsonPayload) = handleResponse(value)
}
