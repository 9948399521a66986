/*
 * Reports whether any card embed manager matches the anchor name and stops at the first match,
 * giving false when there are no managers.
 */
package engagement

internal class AnchorMatcher(private val engagement: EngagementSdk) : (String) -> Boolean {
    override fun invoke(anchorName: String): Boolean {
        val managers = engagement.galdaBexManagers.values
        return managers.any { it.matchesAnchor(anchorName) }
    }
}
