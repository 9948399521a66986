/*
 * Writes a string into the engagement deviceInfo store on behalf of a JavaScript caller.
 */
package bridge

/**
 * Stores a key-value pair in device info storage.
 * Needs at least two arguments (key, value); returns null otherwise.
 */
internal class SetValueFunction(private val storage: LocalStorageBridge) : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? {
        // Validate argument count
        if (args.size < 2) {
            return null
        }

        // Get key and value
        val key = args[0].toString()
        // Both arguments go through toString, so a null value is stored as the text null and a
        // number as its text form.
        val value = args[1].toString()

        // Store the value
        storage.engagement.deviceInfo?.putString(key, value)
        // Nothing is stored when deviceInfo is absent, and the script is not told.
        return null
    }
}
