/*
 * On entering composition, it marks the view manager as accessibility-hidden and returns
 * accessibility(viewModel) as the result for Compose to dispose.
 */
package app.banner

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import nudge.ui.NudgeViewManager

internal class VisibilityEffect(
    private val viewModel: NudgeViewManager
) {
    fun createEffect(scope: DisposableEffectScope): DisposableEffectResult {
        viewModel.setAccessibilityHidden(true)
        return accessibility(viewModel)
    }
}
