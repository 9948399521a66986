/*
 * Presentation host of one shown nudge: the SDK, the survey answers given so far (keyed by answer
 * key, shared with every step drawn for the nudge), the text-animation queue, the keyboard-editing
 * state and the id of the text block that last had focus.
 */
package nudge.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.banner.TaskQueue
import engagement.EngagementSdk
import engagement.types.JsonPayload

class NudgeSessionState(
    val engagement: EngagementSdk,
    val surveyResponses: MutableMap<String, JsonPayload>,
) {
    internal val animationCoordinator = TaskQueue()

    val keyboardEditingState = KeyboardEditingState()

    val focusedTextBlockId: MutableState<String?> = mutableStateOf(null)

    val responses: MutableMap<String, JsonPayload>
        get() = surveyResponses
}
