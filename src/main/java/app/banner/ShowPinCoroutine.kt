/*
 * Bundles everything needed to measure a pin's target and passes it to measureTargetState when
 * show runs. The shared MutableState holders for visibility, target rectangle and offset are the
 * values that call works on. The suppressed flag is fixed at construction, so the instance either
 * always measures or never does.
 */
package app.banner

import android.content.Context
import android.graphics.Rect
import androidx.compose.runtime.MutableState
import app.theme.css.Theme
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.NudgeStep

@Suppress("Unused")
internal class ShowPinCoroutine(
    private val suppressed: Boolean,
    private val targetRect: Rect,
    private val sdk: EngagementSdk,
    private val visibleState: MutableState<Boolean>,
    private val targetState: MutableState<Rect?>,
    private val nudge: Nudge,
    private val context: Context,
    private val theme: Theme,
    private val step: NudgeStep,
    private val offsetState: MutableState<Int>
) {

    /**
     * Measures the target unless suppressed.
     */
    suspend fun show() {
        // When suppressed, none of the three state holders is touched and they keep their current
        // values.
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
            offsetState = offsetState,
        )
    }
}
