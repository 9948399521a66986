/*
 * Restart lambda for DebugBugReportView: it calls the view again with the captured state and
 * callbacks, sets the lowest changed bit to force it to run, and passes flags through unchanged.
 */
package app.debug.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SectionRecomposer(
    private val state: BugReportState?,
    private val onBack: () -> Unit,
    private val onOpenBugReport: () -> Unit,
    private val changed: Int,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, index: Int) {
        DebugBugReportView(state, onBack, onOpenBugReport, composer, updateChangedFlags(changed or 1), flags)
    }
}
