/*
 * Body of the carousel's effect that lets the script side move the pager: while the effect runs,
 * the presenter's handler records the requested page as the last reported one (so the move is not
 * reported back to the script side) and scrolls the pager there; the pages the pager passes on the
 * way are recorded as it reaches them, so none of them is reported as a user's swipe. The handler
 * is removed when the effect is cancelled.
 */
package nudge.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

internal suspend fun RegisterShowHandlerCoroutine(
    presenter: IntCallbackHolder?,
    scope: CoroutineScope,
    pagerState: PagerState,
    stateHolder: MutableIntState,
) {
    if (presenter == null) return
    val handler: (Int) -> Unit = { page ->
        stateHolder.intValue = page
        scope.launch {
            val passing = launch { snapshotFlow { pagerState.currentPage }.collect { stateHolder.intValue = it } }
            pagerState.animateScrollToPage(page)
            passing.cancel()
            stateHolder.intValue = page
        }
    }
    presenter.handler = handler
    try {
        awaitCancellation()
    } finally {
        if (presenter.handler === handler) presenter.handler = null
    }
}
