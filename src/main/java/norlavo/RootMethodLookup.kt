/*
 * Looks up a declared getRoot method with the given parameter types through reflection and makes
 * it accessible. Any failure yields null, except CancellationException, which is rethrown so
 * cancellation still propagates.
 */
package norlavo

import java.lang.reflect.Method
import java.util.concurrent.CancellationException

internal object RootMethodLookup {
    fun getRootMethod(
        alierClass: Class<*>,
        vararg parameterTypes: Class<*>,
    ): Method? =
        try {
            alierClass.getDeclaredMethod("getRoot", *parameterTypes).apply { isAccessible = true }
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            null
        }
}
