/*
 * Waits one second, then closes the nudge through the SDK; cancelling during the wait skips the
 * close.
 */
package app.banner

import engagement.EngagementSdk
import engagement.types.Nudge
import kotlinx.coroutines.delay

@Suppress("Unused")
internal class DelayedDismissCoroutine(
    private val sdk: EngagementSdk,
    private val nudge: Nudge,
) {
    suspend fun dismissAfterDelay() {
        delay(1000)
        sdk.closeNudge(nudge)
    }
}
