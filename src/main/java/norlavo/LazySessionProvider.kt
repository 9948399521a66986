/*
 * Function object that builds a new ComposeNodeMapper on each call, from the snapshot's logger,
 * its view cache and the current node cache value.
 */
package norlavo

internal class LazySessionProvider(
    private val holder: Snapshot,
) : () -> ComposeNodeMapper {
    override fun invoke() = ComposeNodeMapper(holder.logger, holder.viewCache, holder.nodeCache.value)
}
