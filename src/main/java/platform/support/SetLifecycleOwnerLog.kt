/*
 * Supplies the fixed log text written before a lifecycle owner is set.
 */
package platform.support

internal object SetLifecycleOwnerLog : () -> String {
    override fun invoke(): String {
        return "-- setViewTreeLifecycleOwner"
    }
}
