/*
 * Holds the SDK instance, the selection, back and change callbacks and the enabled flag, then
 * renders DebugMenu with all of them passed through unchanged.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk
import engagement.types.Nudge

class DebugContentWrapper(
    private val viewModel: EngagementSdk,
    private val onSelect: (Nudge) -> Unit,
    private val onBack: () -> Unit,
    private val enabled: Boolean,
    private val onChange: (Nudge) -> Unit
) {

    @Composable
    fun renderContent() {
        DebugMenu(viewModel, onSelect, onBack, enabled, onChange)
    }
}
