/*
 * Starts a popover's DisposableEffect: hides the view manager, if there is one, from
 * accessibility, and returns PopoverDisposable with that manager for cleanup.
 */
package app.banner

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import nudge.ui.NudgeViewManager

internal class PopoverDisposableEffect(
    private val popover: NudgeViewManager?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        popover?.setAccessibilityHidden(true)
        return PopoverDisposable(popover)
    }
}
