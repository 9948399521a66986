/*
 * Returns the node chain class's declared head field made accessible, or null when the class is
 * absent or the lookup fails. Cancellation is the one exception and is rethrown.
 */
package norlavo

import java.lang.reflect.Field
import java.util.concurrent.CancellationException

internal object HeadFieldLookup : () -> Field? {
    override fun invoke(): Field? {
        val clazz = nodeChainClass.value ?: return null
        return try {
            clazz.getDeclaredField("head").apply { isAccessible = true }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            null
        }
    }
}
