/*
 * Runs a suspending block with the calling scope as its receiver, in the caller's coroutine.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope

@Suppress("RedundantSuspendModifier")
private suspend fun CoroutineScope.ScopedSuspendBlock(block: suspend CoroutineScope.() -> Unit) {
    block.invoke(this)
}
