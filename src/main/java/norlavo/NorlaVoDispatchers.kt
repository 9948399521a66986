/*
 * Where the recorder's storage, upload and config work runs: the recorder's scope on the IO
 * dispatcher (the HTTP calls and file writes block).
 */
package norlavo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NorlaVoDispatchers(val scope: CoroutineScope) {
    val IO: CoroutineDispatcher = Dispatchers.IO
    val dispatcher: CoroutineDispatcher = IO

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(dispatcher, block = block)
}
