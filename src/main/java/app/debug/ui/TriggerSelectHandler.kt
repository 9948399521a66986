/*
 * Turns a selected nudge into a triggerAnalyticsEvent call on the SDK, passing onDismiss wrapped
 * in a DismissCallbackWrapper.
 */
package app.debug.ui

import engagement.EngagementSdk
import engagement.types.Nudge

class TriggerSelectHandler(
    private val viewModel: EngagementSdk,
    private val onDismiss: () -> Unit
) {

    fun handleTriggerSelected(nudge: Nudge) {
        triggerAnalyticsEvent(viewModel, nudge, DismissCallbackWrapper(onDismiss))
    }
}
