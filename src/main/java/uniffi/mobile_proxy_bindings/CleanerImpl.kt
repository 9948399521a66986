/*
 * Implements CleanerFactory with one Cleaner per instance; cleanUpTask runs at most once, on an
 * explicit clean or after value becomes phantom reachable.
 */
package uniffi.mobile_proxy_bindings

import java.lang.ref.Cleaner

internal class CleanerImpl: CleanerFactory {
    private val cleaner: Cleaner = Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): CleanerFactory.Cleanable {
        val cleanableObj = cleaner.register(value, cleanUpTask)
        return CleanableImpl(cleanableObj)
    }
}
