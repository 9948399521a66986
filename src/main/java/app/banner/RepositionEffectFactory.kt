/*
 * Supplies a DisposableEffect body that registers a render-complete callback with the view
 * manager. Each time that callback fires, it logs the nudge variant and step title, then reruns
 * launchLoad with the stored scope, block id, manager and rect state.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.NudgeStep
import kotlinx.coroutines.CoroutineScope
import nudge.ui.NudgeViewManager

internal class RepositionEffectFactory(
    private val viewManager: NudgeViewManager,
    private val nudge: Nudge,
    private val step: NudgeStep,
    private val coroutineScope: CoroutineScope,
    private val blockId: String,
    private val state: MutableState<Rect?>
) {
    fun createEffect(@Suppress("UNUSED_PARAMETER") scope: DisposableEffectScope): DisposableEffectResult {
        val onRenderComplete = {
            EngagementSdk.logger.log("Repositioning Nudge ${nudge.variantId} for step: ${step.title}")
            launchLoad(
                coroutineScope, blockId, viewManager, state)
        }
        val unregister = viewManager.registerBlock(onRenderComplete)
        // The handle that registerBlock returns is wrapped as the effect result, which Compose
        // disposes when the effect leaves composition or restarts.
        return RepositionDisposable(unregister)
    }
}
