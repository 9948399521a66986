/*
 * Tells every card embed manager that the named anchor was found, in the order the map's values
 * iterate.
 */
package engagement

internal class AnchorNotifier(private val engagement: EngagementSdk) : (String) -> Unit {
    override fun invoke(anchorName: String) {
        for (manager in engagement.galdaBexManagers.values) {
            manager.onAnchorFound(anchorName)
        }
    }
}
