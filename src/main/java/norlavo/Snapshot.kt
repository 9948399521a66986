/*
 * One step of a capture: takes the next target from the queue, visits it (a View through
 * ViewHierarchyBuilder, a Compose layout node through ComposeNodeMapper), queues what is below it
 * and returns its node. The first node returned for a root is that root's tree.
 */
package norlavo

internal class Snapshot(
    logger: SessionLogger,
    private val viewCache: ViewCache,
    webViewManager: WebViewManager,
    flutterViewManager: DefaultEventStore,
    captureWebViews: Boolean,
) {
    private val viewHierarchyBuilder =
        ViewHierarchyBuilder(logger, viewCache, webViewManager, flutterViewManager, captureWebViews)
    private val composeNodeMapper = ComposeNodeMapper(logger, viewCache, NodeCache())

    fun processNext(queue: ArrayDeque<SnapshotTarget>): NodeSnapshot? {
        val (node, next) =
            when (val target = queue.removeFirst()) {
                is ViewSnapshotTarget -> viewHierarchyBuilder.visitNode(target)
                is TextFieldLayoutTarget -> composeNodeMapper.mapHierarchyNode(target)
                else -> null to emptyList()
            }
        next.forEach { if (it is SnapshotTarget) queue.addLast(it) }
        return node
    }
}
