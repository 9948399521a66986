/*
 * Where the recorder's storage, upload and config work runs: the recorder's scope on the IO
 * dispatcher (the HTTP calls and file writes block). dispatcher is one lane of IO, so the storage
 * steps (session files, writes, rotation, the upload's restore) run one at a time in launch order;
 * the HTTP calls run on IO beside it, so writes don't wait for them.
 */
package norlavo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NorlaVoDispatchers(val scope: CoroutineScope) {
    val IO: CoroutineDispatcher = Dispatchers.IO
    val dispatcher: CoroutineDispatcher = IO.limitedParallelism(1)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(dispatcher, block = block)
}
