/*
 * A way of revealing a text: emitChunks hands longer and longer prefixes of the text to onChunk,
 * starting from the visible length `from`, and calls onDone once the whole text is out.
 */
package app.banner

interface ChunkedTextEmitter {
    suspend fun emitChunks(
        text: String,
        onChunk: (String) -> Unit,
        onDone: suspend () -> Unit,
        from: Int,
    )
}
