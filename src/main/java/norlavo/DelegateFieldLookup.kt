/*
 * Looks up the private "delegate" field of Compose's DelegatingNode by reflection and makes it
 * accessible. It returns null when the lookup fails.
 */
package norlavo

import androidx.compose.ui.node.DelegatingNode
import java.lang.reflect.Field
import java.util.concurrent.CancellationException

internal object DelegateFieldLookup : () -> Field? {
    override fun invoke(): Field? {
        try {
            val delegate = DelegatingNode::class.java.getDeclaredField("delegate")
            delegate.isAccessible = true
            return delegate
        } catch (e: Throwable) {
            // Cancellation is rethrown so that coroutine cancellation is not swallowed with other
            // errors.
            if (e is CancellationException) {
                throw e
            }
            return null
        }
    }
}
