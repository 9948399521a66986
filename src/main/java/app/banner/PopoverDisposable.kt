/*
 * Result of the accessibility effect of a modal or popover: when the nudge leaves the screen, the
 * view manager (if any) shows the app's own content to screen readers again.
 */
package app.banner

import androidx.compose.runtime.DisposableEffectResult
import nudge.ui.NudgeViewManager

internal class PopoverDisposable(
    private val manager: NudgeViewManager?,
) : DisposableEffectResult {
    override fun dispose() {
        manager?.setAccessibilityHidden(false)
    }
}
