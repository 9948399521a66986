/*
 * Log message naming the simple class of a skipped invisible view.
 */
package norlavo

internal class InvisibleViewLog(private val node: ViewSnapshotTarget) : () -> String {
    override fun invoke(): String = "View is not visible. Skipping. ${node.view::class.simpleName}"
}
