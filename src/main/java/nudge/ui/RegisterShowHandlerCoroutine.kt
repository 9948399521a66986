/*
 * Body of the carousel's effect that lets the script side move the pager: while the effect runs,
 * the presenter's handler records the requested page as the last reported one (so the move is not
 * reported back to the script side) and scrolls the pager there. The handler is removed when the
 * effect is cancelled.
 */
package nudge.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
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
        scope.launch { pagerState.animateScrollToPage(page) }
    }
    presenter.handler = handler
    try {
        awaitCancellation()
    } finally {
        if (presenter.handler === handler) presenter.handler = null
    }
}
