/*
 * Stores a nudge, its step, pointer type, target rectangle, dismiss callback, modifier and digit,
 * and renders them through AnchoredContentForTargetRect.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.PinPointerType

private class PinAnchoredOverlay(
    private val anchor: Nudge,
    private val content: NudgeStep,
    private val pointerType: PinPointerType,
    private val targetRect: Rect,
    private val onDismiss: () -> Unit,
    private val modifier: Modifier,
    private val digit: Int
) {
    @Composable
    fun render() {
        // Nothing is changed on the way, so each recomposition draws with the values given at
        // construction.
        AnchoredContentForTargetRect(anchor, content, pointerType, targetRect, onDismiss, modifier, digit)
    }
}
