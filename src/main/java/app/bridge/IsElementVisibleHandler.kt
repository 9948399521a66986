/*
 * Answers whether a selector currently matches any target in the tracked activity. The lookup runs
 * in a coroutine on a scope owned by the handler, and the answer goes back through the callback as
 * "true" or "false".
 */
package app.bridge

import app.pointer.findTargetsAsync
import bridge.MessageResult
import bridge.NativeFunctionBridge
import engagement.ActivityMonitor
import engagement.EngagementSdk
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal class IsElementVisibleHandler : NativeFunctionBridge.NativeHandler {
    override val name: String = "isElementVisible"
    /**
     * SupervisorJob keeps one failed lookup from cancelling the scope, so later requests can still
     * launch on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName(name))

    override fun handle(msgId: String, args: JsonObject, callback: (MessageResult) -> Unit): String? {
        // Empty args, a missing selector or no tracked activity all answer "false" through the
        // callback.
        if (args.isEmpty()) {
            callback(MessageResult.Success("false"))
            return null
        }

        val selector = args["selector"]?.jsonPrimitive?.contentOrNull
        if (selector != null) {
            val activity = ActivityMonitor.currentActivity
            if (activity != null) {
                scope.launch {
                    try {
                        val targets = findTargetsAsync(activity, selector)
                        callback(MessageResult.Success(targets.isNotEmpty().toString()))
                    } catch (err: Exception) {
                        EngagementSdk.logger.error("Error in isElementVisible for selector: $selector - ${err.message}", err)
                        callback(MessageResult.Success("false"))
                    }
                }
            } else {
                callback(MessageResult.Success("false"))
            }
        } else {
            callback(MessageResult.Success("false"))
        }

        return null
    }
}
