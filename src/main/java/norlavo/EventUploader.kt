/*
 * Base for uploaders that turn event batches into requests and send them per session. Write
 * actions, including FLUSH requests queued by DelayedFlush, arrive on an unbounded event channel.
 * The counters are atomics so coroutines on other threads can update them. The companion's
 * uploadBlock checks a response status, runs the follow-up request only for 200 or 402, then
 * records success, quota rejection or failure.
 */
package norlavo

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel

internal abstract class EventUploader(
    val storage: SequenceIdStorage,
    val dispatchers: NorlaVoDispatchers,
    val logger: SessionLogger,
    val throttler: BandwidthThrottler?,
) {
    var pendingBlocks: List<Any?> = emptyList()
    val inFlightCount = AtomicInteger(0)
    val lastSuccessTime = AtomicLong(0L)
    val failureCount = AtomicInteger(0)
    val quotaExceededCount = AtomicInteger(0)
    val sequenceNumber = AtomicInteger(1)

    abstract fun buildRequest(
        dataItems: ArrayList<String>,
        uri: String,
    ): RemoteConfigResult

    open suspend fun send(
        request: RemoteConfigResult,
        key: String,
    ) {
        uploadBlock(this as NorlaVoUploader, request, key)
    }

    /** Uploads answered 200 since start. */
    val uploadCount = AtomicInteger(0)

    /** The block being uploaded, for the log. */
    val uri: String? get() = pendingBlocks.firstOrNull() as String?

    val eventChannel: Channel<WriteQueueMessage> = Channel(Channel.UNLIMITED)
    /**
     * Both channels are UNLIMITED, so trySend never fails for lack of capacity while they are
     * open.
     */
    val flushChannel: Channel<String> = Channel(Channel.UNLIMITED)

    var enabled = false
    /**
     * DelayedFlush sets and clears this to keep at most one delayed flush waiting.
     */
    var flushPending = false

    init {
        // Every instance registers its own shutdown hook, which stays registered for the life of
        // the process.
        Runtime.getRuntime().addShutdownHook(ShutdownHook(this))
    }

    companion object {
        /** The block is done with: it is deleted. */
        private fun uploadRequest(owner: NorlaVoUploader, url: String) {
            owner.storage.deleteFile(url)
        }

        suspend fun uploadBlock(
            sessionDocToLoaderInfo: NorlaVoUploader,
            packet: RemoteConfigResult,
            url: String,
        ) {
            val shouldUpload = (packet.statusCode == 200)
            val quotaExceeded = (packet.statusCode == 402)

            var deferred: Deferred<Unit>? = null
            // The data block is done with on success or quota exceeded; other responses keep it for retry
            if (shouldUpload || quotaExceeded) {
                deferred =
                    sessionDocToLoaderInfo.dispatchers.scope.async(
                        sessionDocToLoaderInfo.dispatchers.dispatcher,
                    ) {
                        uploadRequest(sessionDocToLoaderInfo, url)
                    }
            }

            // Counters change only after uploadRequest finishes, and an exception thrown there
            // propagates out of await.
            deferred?.await()
            if (shouldUpload) {
                sessionDocToLoaderInfo.lastSuccessTime.set(System.currentTimeMillis())
                // A 200 resets the consecutive failure count. Other codes except 402 increment it,
                // so a 500 then a 503 leaves it at 2.
                sessionDocToLoaderInfo.failureCount.set(0)
                sessionDocToLoaderInfo.uploadCount.incrementAndGet()
            } else if (quotaExceeded) {
                sessionDocToLoaderInfo.logger.warn("Quota exceeded (${packet.statusCode}). Discarding data block without retry.")
                sessionDocToLoaderInfo.quotaExceededCount.incrementAndGet()
            } else {
                sessionDocToLoaderInfo.logger.error("Error response: ${packet.statusCode}. Keeping data block for next upload attempt.")
                sessionDocToLoaderInfo.failureCount.incrementAndGet()
            }
        }
    }
}
