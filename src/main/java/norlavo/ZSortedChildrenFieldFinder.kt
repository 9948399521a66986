/*
 * Looks up the "_zSortedChildren" field on the layout node class by reflection and makes it
 * accessible. It returns null when the class or field is unavailable, but cancellation is still
 * rethrown.
 */
package norlavo

import java.lang.reflect.AccessibleObject
import java.util.concurrent.CancellationException

object ZSortedChildrenFieldFinder : (() -> AccessibleObject?) {
    override fun invoke(): AccessibleObject? {
        val nodeClass = LayoutNodeReflection.layoutNodeClass ?: return null
        return try {
            val field = nodeClass.getDeclaredField("_zSortedChildren")
            field.isAccessible = true
            field
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            null
        }
    }
}
