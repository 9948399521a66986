/*
 * Restart lambda that re-invokes showViewHierarchyLogsSection with the flags captured from the
 * last call.
 */
package app.debug.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restarts [showViewHierarchyLogsSection] when it is recomposed.
 */
internal class DebugLogsTabPreview(private val changedBits: Int) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        // The added force bit (1) keeps the restarted call from skipping its body.
        showViewHierarchyLogsSection(composer, updateChangedFlags(changedBits or 1))
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
