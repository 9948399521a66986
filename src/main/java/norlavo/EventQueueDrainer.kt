/*
 * Runs until the recorder's event channel closes and handles each action in order on the calling
 * coroutine. Discard wipes the storage directory. The other actions share inFlightCount and
 * sequenceNumber with the recorder and send the upload marker on flushChannel when an upload is
 * due.
 */
package norlavo

/**
 * Consumes queued write actions: discards stored replay files, writes events to storage
 * and triggers an upload once enough events were written or a flush is requested.
 */
internal class EventQueueDrainer(private val recorder: EventUploader) {
    suspend fun drain() {
        for (action in recorder.eventChannel) {
            if (action.type == WriteActionType.DISCARD) {
                try {
                    // listFiles gives null for a missing or unreadable directory, and in that case
                    // nothing is deleted.
                    recorder.storage.storageDir.listFiles()?.forEach { it.delete() }
                    recorder.storage.generateFileUri()
                } catch (e: Exception) {
                    recorder.logger.error("Error discarding queued replay. Error: ${e.message}")
                }
            } else {
                val shouldExecuteFlush = action.type == WriteActionType.FLUSH
                // A flush action never writes its event; only non-flush actions with a non-null
                // event reach storage.
                action.data?.let { event ->
                    if (!shouldExecuteFlush) {
                        try {
                            recorder.storage.writeData(event)
                        } catch (e: Exception) {
                            recorder.logger.error("Error writing event to pipeline. Error: ${e.message}")
                        }
                    }
                }
                // Every non-flush action counts toward the threshold, even one that carries no
                // event.
                if (!shouldExecuteFlush) {
                    val count = recorder.inFlightCount.incrementAndGet()
                    val seq = recorder.sequenceNumber.get()
                    // The threshold shrinks as the sequence number grows. With sequence number
                    // 20_000 it is 5, so counts 1 to 4 schedule delayed flushes and the fifth
                    // uploads. Past 100_000 the quotient is 0, so the threshold becomes 1 and
                    // every write uploads.
                    val factor = 100_000 / seq
                    val adjustedFlushRate = if (factor == 0) 1 else factor
                    if (count < adjustedFlushRate) {
                        recorder.dispatchers.launch { DelayedFlush(recorder).flush(this) }
                    } else {
                        recorder.inFlightCount.set(0)
                        // trySend never suspends, so the marker is dropped if the channel cannot
                        // take it, while the count is still reset.
                        recorder.flushChannel.trySend("#!upload")
                    }
                } else {
                    // An explicit flush uploads at once and restarts the count.
                    recorder.inFlightCount.set(0)
                    recorder.flushChannel.trySend("#!upload")
                }
            }
        }
    }
}
