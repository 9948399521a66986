/*
 * Runs each block from the owner's queue in turn, pausing 100 ms after each success. A block that
 * throws is logged and the loop moves on without the pause.
 */
package norlavo

import kotlinx.coroutines.delay

internal class RetryLoopCoroutine(private val owner: EventProcessor) {
    suspend fun execute() {
        for (block in owner.eventChannel) {
            try {
                block.invoke()

                // Wait between operations
                delay(100L)
            } catch (t: Throwable) {
                owner.logger.error(t, DebouncerErrorMessage)
            }
        }
    }
}
