/*
 * Supplies the fixed log text written before a view model store owner is set.
 */
package platform.support

internal object SetViewModelStoreOwnerLog : () -> String {
    override fun invoke(): String {
        return "-- setViewTreeViewModelStoreOwner"
    }
}
