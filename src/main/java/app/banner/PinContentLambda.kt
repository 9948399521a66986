/*
 * Captures a nudge, its step, the pointer type, the target rectangle, a dismiss callback, a
 * modifier and t_label. It draws pin content by passing all of them straight to
 * anchoredContentForTargetRect, the same call the anchored variant makes.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.PinPointerType

@Suppress("Unused")
internal class PinContentLambda(
    private val nudge: Nudge,
    private val step: NudgeStep,
    private val pointer: PinPointerType,
    private val targetRect: Rect,
    private val onDismiss: () -> Unit,
    private val modifier: Modifier,
    private val t_label: Int,
) {
    @Composable
    fun RenderContent() {
        // Any change to layout or dismissal behaviour belongs in the shared function, not here.
        anchoredContentForTargetRect(
            nudge = nudge,
            step = step,
            pointerType = pointer,
            targetRect = targetRect,
            onClose = onDismiss,
            modifier = modifier,
            stepIndex = t_label,
        )
    }
}
