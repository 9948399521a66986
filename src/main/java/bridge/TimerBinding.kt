/*
 * Installs global setTimeout and clearTimeout functions into the script context and schedules the
 * callbacks on the context manager's handler. Each timer gets an increasing id starting at 1. Its
 * runnable stays in pendingTimers until it runs or is cancelled, which is how clearTimeout finds
 * it to remove it.
 */
package bridge

import com.amplitude.quickjs.wrapper.JSFunction
import engagement.EngagementSdk
import java.util.concurrent.atomic.AtomicLong

internal class TimerBinding(contextManager: QuickJsManager) : JsObjectBinder(contextManager) {
    private val pendingTimers = mutableMapOf<Long, Runnable>()
    private val nextTimerId = AtomicLong(1)

    init {
        // Because of the safe calls, nothing is installed when no context is available.
        getContext()?.globalObject?.setProperty("setTimeout") { params ->
            setTimeout(contextManager, params)
        }
        getContext()?.globalObject?.setProperty("clearTimeout") { params ->
            clearTimeout(contextManager, params)
        }
    }

    fun runTimerCallback(function: JSFunction, timerId: Long) {
        try {
            function.call()
        } catch (e: Exception) {
            EngagementSdk.logger.error("Error in setTimeout callback: ${e.message}", e)
        } finally {
            // The removal is in finally, so a callback that throws still drops its entry.
            pendingTimers.remove(timerId)
        }
    }

    private fun setTimeout(contextManager: QuickJsManager, params: Array<out Any?>): Any? {
        // A call without a function and a numeric delay schedules nothing and returns null; extra
        // arguments are ignored.
        if (params.size >= 2) {
            val function = params[0] as? JSFunction
            val delay = (params[1] as? Number)?.toLong()

            if (function != null && delay != null) {
                val handler = contextManager.getHandler()

                val timerId = nextTimerId.getAndIncrement()
                val runnable = Runnable {
                    runTimerCallback(function, timerId)
                }
                pendingTimers[timerId] = runnable
                handler.postDelayed(runnable, delay)
                return timerId
            }
        }
        return null
    }

    private fun clearTimeout(contextManager: QuickJsManager, params: Array<out Any?>): Any? {
        if (params.size >= 1) {
            // A missing or non-numeric id becomes null, which matches no entry, so the call
            // returns false; an id whose timer has already fired also returns false.
            val timerId = (params[0] as? Number)?.toLong()
            val runnable = pendingTimers[timerId]
            if (runnable != null) {
                contextManager.getHandler().removeCallbacks(runnable)
                pendingTimers.remove(timerId)
                return true
            }
        }
        return false
    }
}
