/*
 * Keeps one step's survey answers, keyed by block id, in Compose state so readers recompose on
 * change, and broadcasts each added answer on a shared flow; addResponse is the only method that
 * both updates the map and emits.
 */
package ui.survey

import androidx.compose.runtime.mutableStateOf
import engagement.types.Block
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ResponseStore(initial: Map<String, Block> = emptyMap()) {
    private val responses = mutableStateOf(initial)
    private val latest = mutableStateOf<Block?>(null)
    private val blockIds = mutableStateOf<Set<String>>(emptySet())
    /**
     * With no replay, collectors only see answers added after they subscribe, and tryEmit drops an
     * answer when 64 are already buffered for a slow collector.
     */
    private val events = MutableSharedFlow<Block>(extraBufferCapacity = 64)

    val flow: SharedFlow<Block> = events.asSharedFlow()

    fun getBlockIds(): Set<String> = blockIds.value

    fun getResponses(): Map<String, Block> = responses.value

    fun setBlockIds(blockIds: Set<String>) {
        this.blockIds.value = blockIds
    }

    fun addResponse(block: Block?) {
        if (block == null) return
        val old = responses.value
        responses.value = old + (block.blockId to block)
        latest.value = block
        blockIds.value -= block.blockId
        events.tryEmit(block)
    }

    fun replaceResponses(responses: Map<String, Block>) {
        this.responses.value = responses
        blockIds.value = emptySet()
    }
}
