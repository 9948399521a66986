/*
 * Shows the debug toolbar from the engagement's debug session store in response to a bridge
 * message, as long as an activity is tracked to post to.
 */
package app.bridge

import bridge.MessageResult
import bridge.NativeFunctionBridge
import engagement.ActivityMonitor
import engagement.EngagementSdk
import kotlinx.serialization.json.JsonObject

internal class ShowDebugToolbarHandler(
    private val engagement: EngagementSdk
) : NativeFunctionBridge.NativeHandler {
    override val name: String = "showDebugToolbar"

    override fun handle(msgId: String, args: JsonObject, callback: (MessageResult) -> Unit): String? {
        EngagementSdk.logger.info("Showing debug toolbar with args: $args")
        val activity = ActivityMonitor.currentActivity
        // With no tracked activity the request fails immediately and the toolbar is left
        // unchanged.
        if (activity == null) {
            callback(MessageResult.Failure("No active activity to show debug toolbar"))
            return ""
        }

        fun showToolbar() {
            engagement.debugSessionStore.showDebugToolbar()
        }

        try {
            // Because the work is posted, Success is sent before the toolbar appears unless this
            // already runs on the UI thread. Only exceptions thrown while posting reach the catch.
            activity.runOnUiThread {
                showToolbar()
            }
            callback(MessageResult.Success("true"))
        } catch (e: Exception) {
            EngagementSdk.logger.error("Error showing debug toolbar", e)
            callback(MessageResult.Failure("Failed to show debug toolbar: ${e.message}"))
        }

        return null
    }
}
