/*
 * Takes the same inputs as ShowPinCoroutine and has the same behaviour: unless it is suppressed,
 * show forwards the target rectangle, the SDK, the nudge, the step, the context, the theme and the
 * three mutable states to measureTargetState.
 */
package app.banner

import android.content.Context
import android.graphics.Rect
import androidx.compose.runtime.MutableState
import app.theme.css.Theme
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.NudgeStep

internal class ShowPinCoroutineAlt(
    private val suppressed: Boolean,
    private val targetRect: Rect,
    private val sdk: EngagementSdk,
    private val visibleState: MutableState<Boolean>,
    private val targetState: MutableState<Rect?>,
    private val nudge: Nudge,
    private val context: Context,
    private val theme: Theme,
    private val step: NudgeStep,
    private val offsetState: MutableState<Int>,
) {

    /**
     * Measures the target unless suppressed.
     */
    suspend fun show() {
        // The suppressed flag is checked once per call, before any measuring starts.
        if (suppressed) return
        measureTargetState(
            targetRect = targetRect,
            sdk = sdk,
            visibleState = visibleState,
            targetState = targetState,
            nudge = nudge,
            context = context,
            theme = theme,
            step = step,
            offsetState = offsetState
        )
    }
}
