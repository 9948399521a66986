/*
 * Reflectively fetches the private field named nodes from the class held in layoutNodeClass and
 * makes it accessible. Returns null when the class or the field is unavailable.
 */
package norlavo

import java.lang.reflect.AccessibleObject
import java.util.concurrent.CancellationException

internal object NodesFieldAccessor : () -> AccessibleObject? {

    override fun invoke(): AccessibleObject? {
        return layoutNodeClass.value
            ?.let { layoutNodeClass ->
                try {
                    layoutNodeClass.getDeclaredField("nodes").apply {
                        isAccessible = true
                    }
                } catch (e: Throwable) {
                    // Cancellation is rethrown so coroutine cancellation still propagates; every
                    // other failure yields null.
                    if (e is CancellationException) {
                        throw e
                    }
                    null
                }
            }
    }
}
