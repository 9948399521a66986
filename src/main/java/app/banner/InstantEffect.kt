/*
 * Reveals the whole text at once: one chunk holding all of it, then done.
 */
package app.banner

class InstantEffect : ChunkedTextEmitter {
    override suspend fun emitChunks(
        text: String,
        onChunk: (String) -> Unit,
        onDone: suspend () -> Unit,
        from: Int,
    ) {
        onChunk(text)
        onDone()
    }
}
