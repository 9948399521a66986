/*
 * Stores args[1] as a string under args[0] in binding.storage; with fewer than two arguments it
 * does nothing, and the caller always receives null.
 */
package bridge

internal class SetItemFunction(private val binding: SessionStorageBinding) : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? {
        if (args.size >= 2) {
            val key = args[0].toString()
            val value = args[1].toString()
            binding.storage[key] = value
        }
        return null
    }
}
