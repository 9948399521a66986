/*
 * Streams text from startLength through the emitter. Each chunk is written into state and into the
 * queue under key, the key is marked removed once the text is done, and the queue is always
 * drained at the end.
 */
package app.banner

import androidx.compose.runtime.MutableState

internal class GuardedStreamCoroutine(
    private val emitter: ChunkedTextEmitter,
    private val text: String,
    private val startLength: Int,
    private val queue: TaskQueue,
    private val key: String,
    private val state: MutableState<String>
) {
    suspend fun runGuarded() {
        try {
            emitter.emitChunks(text, {
                state.value = it
                queue.setValue(key, it)
            }, {
                // Runs only when emission finishes normally, so after cancellation the key stays
                // unmarked.
                queue.markRemoved(key)
            }, startLength)
        } finally {
            // Drain the queue whether emitting completed, failed or was cancelled
            queue.drain()
        }
    }
}
