/*
 * Factory function for scheduled executors: every call creates a new single-thread executor, and
 * the shared instance reuses only the factory, never an executor.
 */
package norlavo

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal class SingleThreadSchedulerProvider : () -> ScheduledExecutorService {

    override fun invoke(): ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    companion object {
        val instance: SingleThreadSchedulerProvider = SingleThreadSchedulerProvider()
    }
}
