/*
 * Body of the pin-reposition ticker started by DebugOverlayController.startAutoHide: every
 * hideDelayMs (5 s) it asks the SDK to lay out its nudge views again, so pins follow their targets.
 * It runs until its job is cancelled by cancelAutoHide.
 */
package app.debug.ui

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class TickerCoroutine(private val controller: DebugOverlayController) {
    suspend fun run() {
        while (currentCoroutineContext().isActive) {
            delay(controller.hideDelayMs)
            controller.engagement.refreshAllViews()
        }
    }
}
