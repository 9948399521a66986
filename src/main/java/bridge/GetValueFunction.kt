/*
 * Reads a string from the engagement deviceInfo store on behalf of a JavaScript caller.
 */
package bridge

import com.amplitude.quickjs.wrapper.JSNull

/**
 * Retrieves a value from device info storage by key.
 * Needs at least one argument (key); returns JSNull.VALUE otherwise.
 */
internal class GetValueFunction(private val storage: LocalStorageBridge) : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? {
        // Validate argument count
        if (args.isEmpty()) {
            return JSNull.VALUE
        }

        // Get key
        val key = args[0].toString()

        // Returns JSNull.VALUE for a missing storage or value
        val data = storage.engagement.deviceInfo
        // An absent deviceInfo and a missing key both fall through to JSNull.VALUE, so the script
        // gets the same answer for either case.
        return  data?.getString(key, null) ?: JSNull.VALUE
    }
}
