/*
 * Restart lambda for renderCollapsibleRow. It holds every argument of the last call so Compose can
 * re-run the row alone when its state changes.
 */
package app.debug.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import engagement.types.DebugStatus

/**
 * Restarts [renderCollapsibleRow] when it is recomposed.
 */
internal class CollapsibleRowRecomposer(
    private val title: String,
    private val status: DebugStatus?,
    private val expanded: Boolean,
    private val content: (Composer, Int) -> Unit,
    private val changedBits: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        // OR-ing 1 sets the force bit, so the restarted call's skip check fails and the row body
        // runs again.
        renderCollapsibleRow(title, status, expanded, content, composer, updateChangedFlags(changedBits or 1), defaults)
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
