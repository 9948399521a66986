/*
 * Supplies the fixed log text written before a saved state registry owner is set.
 */
package platform.support

internal object SetSavedStateOwnerLog : () -> String {
    override fun invoke(): String {
        return "-- setViewTreeSavedStateRegistryOwner"
    }
}
