/*
 * Keeps one step's survey answers, keyed by block id, in Compose state so readers recompose on
 * change, and broadcasts each added answer on a shared flow; addResponse is the only method that
 * both updates the map and emits.
 */
package ui.survey

import androidx.compose.runtime.mutableStateOf
import engagement.types.JsonPayload
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ResponseStore(initial: Map<String, JsonPayload> = emptyMap()) {
    private val responseState = mutableStateOf(initial)
    private val latest = mutableStateOf<JsonPayload?>(null)
    private val blockIdState = mutableStateOf<Set<String>>(emptySet())
    /**
     * With no replay, collectors only see answers added after they subscribe, and tryEmit drops an
     * answer when 64 are already buffered for a slow collector.
     */
    private val events = MutableSharedFlow<JsonPayload>(extraBufferCapacity = 64)

    val flow: SharedFlow<JsonPayload> = events.asSharedFlow()

    val blockIds: Set<String> get() = blockIdState.value

    val responses: Map<String, JsonPayload> get() = responseState.value

    fun setBlockIds(blockIds: Set<String>) {
        blockIdState.value = blockIds
    }

    fun addResponse(block: JsonPayload?) {
        if (block == null) return
        val old = responseState.value
        responseState.value = old + (block.blockId to block)
        latest.value = block
        blockIdState.value -= block.blockId
        events.tryEmit(block)
    }

    fun replaceResponses(responses: Map<String, JsonPayload>) {
        responseState.value = responses
        blockIdState.value = emptySet()
    }
}
