/*
 * Lazily builds a log message that puts a header line above a captured hierarchy string.
 */
package norlavo

internal class HierarchyMessage(private val hierarchy: String) : () -> String {
    override fun invoke() =
        "RRMobileViewNode Hierarchy:\n$hierarchy"
}
