/*
 * Sets the engagement SDK's debugSession flag from the script's first argument, posts the write to
 * the main looper and returns null immediately.
 */
package bridge

import android.os.Handler
import android.os.Looper

internal class SetFlagFunction(
    private val contextManager: QuickJsManager
) : (Array<out Any?>) -> Any? {

    private fun applyFlag(contextManager: QuickJsManager, enabled: Boolean) {
        contextManager.engagement.debugSessionActive = enabled
    }

    override fun invoke(args: Array<out Any?>): Any? {
        // A missing or non-Boolean argument turns the flag off.
        val enabled = args.getOrNull(0) as? Boolean ?: false
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { applyFlag(contextManager, enabled) }
        return null
    }
}
