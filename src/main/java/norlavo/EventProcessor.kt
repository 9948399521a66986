/*
 * Owns a one-slot string channel and, on construction, launches processEvents on the Main
 * dispatcher in the given scope.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class EventProcessor(
    coroutineScope: NorlaVoInternal,
    val logger: SessionLogger,
) {
    /**
     * With capacity one and DROP_LATEST, sends made while a string is waiting are discarded, so
     * the oldest pending string is kept.
     */
    val eventChannel = Channel<() -> Unit>(capacity = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)

    init {
        coroutineScope.launch(Dispatchers.Main) {
            RetryLoopCoroutine(this@EventProcessor).execute()
        }
    }
}
