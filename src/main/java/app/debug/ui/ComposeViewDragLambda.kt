/*
 * Handles drag events for the floating debug view. Each move shifts the view by the drag delta and
 * then saves its new position through the controller.
 */
package app.debug.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.ComposeView
import android.view.ViewGroup

internal class ComposeViewDragLambda(
    private val view: ComposeView,
    private val viewModel: DebugOverlayController
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Consuming the change marks this drag as handled. Other pointer handlers then see it as
        // consumed.
        change.consume()
        view.x = view.x + dragAmount.x
        view.y = view.y + dragAmount.y
        // The position is saved after every drag event, not only when the drag ends.
        // A drag past the window's edge is held inside it.
        viewModel.saveViewPosition(view)
        (view.parent as? ViewGroup)?.let { viewModel.clampToBounds(view, it) }
    }
}
