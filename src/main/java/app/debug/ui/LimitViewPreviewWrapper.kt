/*
 * Restart lambda for showLimit. It keeps the nudge, history, enabled flag and reset callback from
 * the last call so Compose can recompose that section alone.
 */
package app.debug.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import engagement.types.Nudge
import engagement.types.NudgeHistory

/**
 * Restarts [showLimit] when it is recomposed.
 */
internal class LimitViewPreviewWrapper(
    private val limitState: Nudge?,
    private val history: NudgeHistory,
    private val enabled: Boolean,
    private val onReset: () -> Unit,
    private val changedBits: Int,
) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        // changedBits gets the force bit (1) so the restarted showLimit does not skip its body.
        showLimit(limitState, history, enabled, onReset, composer, updateChangedFlags(changedBits or 1))
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
