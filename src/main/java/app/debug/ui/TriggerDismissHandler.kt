/*
 * Hands a nudge to forceTriggerNudge along with the SDK and onDismiss wrapped in an
 * OnDismissWrapper.
 */
package app.debug.ui

import engagement.EngagementSdk
import engagement.types.Nudge

class TriggerDismissHandler(
    private val viewModel: EngagementSdk,
    private val onDismiss: () -> Unit
) {

    fun handleTriggerDismissed(nudge: Nudge) {
        forceTriggerNudge(viewModel, nudge, OnDismissWrapper(onDismiss))
    }
}
