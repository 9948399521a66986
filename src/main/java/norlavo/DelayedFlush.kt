/*
 * Queues a delayed FLUSH write action on an EventUploader's event channel, with at most one
 * delayed flush pending at a time.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class DelayedFlush(private val owner: EventUploader) {
    suspend fun flush(scope: CoroutineScope) {
        if (!scope.isActive || !owner.enabled || owner.flushPending) {
            return
        }

        // This is set before the wait so that concurrent calls return early.
        owner.flushPending = true
        delay(10_000L)
        owner.eventChannel.trySend(WriteQueueMessage(WriteActionType.FLUSH, null))
        owner.flushPending = false
    }
}
