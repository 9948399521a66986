/*
 * Hides the debug toolbar held by the engagement's debug session store when a bridge message asks
 * for it, provided an activity is currently tracked.
 */
package app.bridge

import bridge.MessageResult
import bridge.NativeFunctionBridge
import engagement.ActivityMonitor
import engagement.EngagementSdk
import kotlinx.serialization.json.JsonObject

internal class HideDebugToolbarHandler(
    private val engagement: EngagementSdk
) : NativeFunctionBridge.NativeHandler {
    override val name: String = "hideDebugToolbar"

    override fun handle(msgId: String, args: JsonObject, callback: (MessageResult) -> Unit): String? {
        EngagementSdk.logger.info("Hiding debug toolbar with args: $args")
        val activity = ActivityMonitor.currentActivity
        // Without a tracked activity there is no UI thread to post to, so the failure is reported
        // at once and nothing else runs.
        if (activity == null) {
            callback(MessageResult.Failure("No active activity to hide debug toolbar"))
            return ""
        }

        fun hideToolbar() {
            engagement.debugSessionStore.hideDebugToolbar()
        }

        try {
            // Success is reported as soon as the work is posted, which is before the toolbar is
            // hidden unless the caller is already on the UI thread.
            activity.runOnUiThread {
                hideToolbar()
            }
            callback(MessageResult.Success("true"))
        } catch (e: Exception) {
            EngagementSdk.logger.info("Error hiding debug toolbar", e)
            callback(MessageResult.Failure("Failed to hide debug toolbar: ${e.message}"))
        }

        return null
    }
}
