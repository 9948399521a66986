/*
 * Holds the parameters for one anchored nudge step so that its content can be rendered later.
 * RenderContent hands every stored value, unchanged, to anchoredContentForTargetRect, which
 * positions the content against targetRect.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.PinPointerType

@Suppress("Unused")
internal class AnchoredContentLambda(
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
        // Nothing is computed here, so the output depends only on the values captured at
        // construction.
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
