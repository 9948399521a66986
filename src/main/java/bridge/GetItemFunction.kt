/*
 * Implements getItem over binding.storage, returning JSNull.VALUE when no key is passed or the key
 * is absent.
 */
package bridge

import com.amplitude.quickjs.wrapper.JSNull

internal class GetItemFunction(private val binding: SessionStorageBinding) : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? {
        if (args.isEmpty()) return JSNull.VALUE
        val key = args[0].toString()
        return binding.storage[key] ?: JSNull.VALUE
    }
}
