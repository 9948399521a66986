/*
 * Function object that returns a new, separate empty mutable map on every call.
 */
package norlavo

internal object EmptyMapFactory : () -> MutableMap<Any?, Any?> {

    override operator fun invoke(): MutableMap<Any?, Any?> {
        return mutableMapOf()
    }
}
