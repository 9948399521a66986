/*
 * Keeps one pending runnable per start/stop token and lets the RunnableScheduler run it after
 * delayMillis (90 minutes by default), unless cancel withdraws it first; the token map is guarded
 * by lock.
 */
package app.delay

import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.RunnableScheduler
import java.util.concurrent.TimeUnit

/**
 * Asks the [launcher] to stop the work of a token once [delayMillis] have passed,
 * unless [cancel] is called for that token first.
 */
class DelayedWorkScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Any()
    private val pendingRunnables = mutableMapOf<StartStopToken, Runnable>()

    fun cancel(token: StartStopToken) {
        // Only a runnable taken out of the map under the lock is cancelled, so an unknown or
        // already cancelled token does nothing.
        synchronized(lock) { pendingRunnables.remove(token) }?.let { runnableScheduler.cancel(it) }
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable { launcher.stopWorkWithReason(token, 3) }
        synchronized(lock) { pendingRunnables.put(token, runnable) }
        runnableScheduler.scheduleWithDelay(delayMillis, runnable)
    }
}
