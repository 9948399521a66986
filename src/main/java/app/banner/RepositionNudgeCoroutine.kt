/*
 * Thin entry point that starts coordinateController with the given scope, block id, view manager
 * and rect state, adding nothing of its own.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import nudge.ui.NudgeViewManager

internal fun RepositionNudgeCoroutine(
    scope: CoroutineScope,
    blockId: String,
    viewManager: NudgeViewManager,
    state: MutableState<Rect?>
) {
    coordinateController(scope, blockId, viewManager, state)
}
