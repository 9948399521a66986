/*
 * Forwards clean() to the wrapped object so that callers see a CleanerFactory.Cleanable.
 */
package uniffi.mobile_proxy_bindings

// Wrapper around the cleaner's Cleanable that adapts it to our CleanerFactory.Cleanable interface
internal class CleanableHandle(private val cleanable: com.sun.jna.internal.Cleaner.Cleanable) :
    CleanerFactory.Cleanable {

    override fun clean() = cleanable.clean()
}
