/*
 * Registers values and cleanup tasks with one cleaner per registry and returns each registration
 * as a CleanableHandle.
 */
package uniffi.mobile_proxy_bindings

internal class CleanerRegistry: CleanerFactory {
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): CleanerFactory.Cleanable =
        CleanableHandle(cleaner.register(value, cleanUpTask))
}
