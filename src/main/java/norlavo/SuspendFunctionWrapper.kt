/*
 * Adapts a suspend lambda with a CoroutineScope receiver into a suspend function that takes the
 * scope as an argument.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [function] in the coroutine scope it is invoked with.
 */
class SuspendFunctionWrapper(
    private val function: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        function(scope)
    }
}
