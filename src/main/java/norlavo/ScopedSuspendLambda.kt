/*
 * Runs the given suspend block on the receiver scope, adding nothing around it.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.scopedSuspendLambda(block: suspend CoroutineScope.() -> Unit) {
    block()
}
