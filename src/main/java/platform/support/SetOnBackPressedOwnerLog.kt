/*
 * Supplies the fixed log text written before a back press dispatcher owner is set.
 */
package platform.support

internal object SetOnBackPressedOwnerLog : () -> String {
    override fun invoke(): String {
        return "-- setViewTreeOnBackPressedDispatcherOwner"
    }
}
