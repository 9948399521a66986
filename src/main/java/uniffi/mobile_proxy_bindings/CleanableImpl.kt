/*
 * Forwards clean to a java.lang.ref.Cleaner.Cleanable behind the CleanerFactory.Cleanable
 * interface.
 */
package uniffi.mobile_proxy_bindings

import java.lang.ref.Cleaner

internal class CleanableImpl(private val cleanable: Cleaner.Cleanable): CleanerFactory.Cleanable {
    override fun clean() = cleanable.clean()
}
