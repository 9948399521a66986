/*
 * Takes the block's first loaded item as a Rect and stores it in state.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.MutableState
import nudge.ui.NudgeViewManager

internal suspend fun FetchCoordsCoroutine(
    blockId: String?,
    viewManager: NudgeViewManager,
    state: MutableState<Rect?>
) {
    // A null blockId or an empty result list stores null.
    val rect: Rect? = blockId?.let {
        viewManager.loadSurveyItems(blockId).getOrNull(0) as Rect?
    }
    setRectState(state, rect)
}
