/*
 * Pointer-input block that waits for taps and passes each one to an OverlayTapHandler built from
 * the view and controller. It suspends for as long as tap detection runs.
 */
package app.debug.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ComposeView

internal class ViewCollectorCoroutine(
    private val view: ComposeView,
    private val controller: DebugOverlayController,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = OverlayTapHandler(view, controller))
    }
}
