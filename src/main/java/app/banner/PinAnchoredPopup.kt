/*
 * Holds what is needed to draw a nudge step against a target rectangle and passes it all to
 * AnchoredContentForTargetRect when rendered.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.PinPointerType

private class PinAnchoredPopup(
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
        // The arguments go in constructor order and are not wrapped, so onDismiss and the modifier
        // arrive exactly as given.
        AnchoredContentForTargetRect(anchor, content, pointerType, targetRect, onDismiss, modifier, digit)
    }
}
