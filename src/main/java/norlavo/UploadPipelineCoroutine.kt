package norlavo

import kotlinx.coroutines.async

/**
 * Handles one upload pass per item received from the flush channel. If blocks are still pending
 * when an item arrives, it enqueues a retry and skips the pass. Otherwise it collects blocks,
 * skips those with no stored events, sends the rest until rate limited, and always clears the
 * pending list afterwards.
 */
internal suspend fun EventUploader.uploadPipeline() {
    for (uploadChannel in flushChannel) {
        if (pendingBlocks.isNotEmpty()) {
            logger.enqueue(UploadInProgressMessage(this))
            continue
        }

        // Awaited so the block collection finishes before pendingBlocks is checked below.
        dispatchers.scope
            .async(dispatchers.dispatcher) {
                PersistentFileRestoreCoroutine(this@uploadPipeline).restore()
            }.await()

        if (pendingBlocks.isEmpty()) {
            logger.warn("No data to upload. Skipping.")
            continue
        }

        try {
            for (queueBlock in pendingBlocks) {
                val block = storage.readEntries(queueBlock as String)
                if (block == null) {
                    logger.info("Empty data block. Skipping.")
                    dispatchers.scope
                        .async(dispatchers.dispatcher) {
                            storage.deleteFile(queueBlock)
                        }.await()
                    continue
                }

                // Once limited, the remaining blocks are not sent in this pass, and the finally
                // block still clears them from the pending list.
                if (throttler?.isThrottled() == true) {
                    logger.report(ThrottledUploadMessage)
                    break
                }

                send(buildRequest(block, queueBlock), queueBlock)
            }
        } catch (th: Throwable) {
            logger.error("Error when uploading data from pipeline. Error: ${th.message}")
        } finally {
            // Clearing in finally means an error or rate limit never leaves the next channel item
            // treated as still pending.
            pendingBlocks = emptyList()
        }
    }
    // Reached only once the flush channel is closed and drained.
    logger.warn("Reached end of upload channel, may not upload again")
}
