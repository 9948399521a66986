/*
 * Queues pairs of a node and a ReplayState and handles them all in one pass after the owner
 * finishes applying changes. addNodeConsumer and addPendingConsumer append to parallel vectors and
 * call scheduleUpdate, which registers at most one end-of-apply listener until updateConsumers
 * runs. updateConsumers walks the subtree below each queued node that is still attached, passing
 * one shared set as out. It then calls updateModifierLocalConsumer on each BackwardsCompatNode in
 * that set and empties the queues.
 */
package ui.modifier.locals

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.node.f0_2
import androidx.compose.ui.node.j_2
import preconditions.Preconditions

class ModifierLocalUpdater(
    private val owner: Owner,
) {
    /**
     * True from the first scheduleUpdate until updateConsumers starts, so repeated requests in one
     * apply pass register only one listener.
     */
    private var scheduled = false
    /**
     * nodesToAdd and consumersToAdd are parallel: entry i of one pairs with entry i of the other,
     * so they must always be appended and cleared together.
     */
    private val nodesToAdd = MutableVector<BackwardsCompatNode>(capacity = 16)
    private val consumersToAdd = MutableVector<ReplayState>(capacity = 16)
    /**
     * layoutNodes and layoutConsumers keep the same index pairing, and updateConsumers reads them
     * by a shared index.
     */
    private val layoutNodes = MutableVector<LayoutNode>(capacity = 16)
    private val layoutConsumers = MutableVector<ReplayState>(capacity = 16)

    fun addNodeConsumer(
        backwardsCompatNode: BackwardsCompatNode,
        replayState: ReplayState,
    ) {
        nodesToAdd += backwardsCompatNode
        consumersToAdd += replayState
        scheduleUpdate()
    }

    fun scheduleUpdate() {
        if (!scheduled) {
            scheduled = true
            // The listener runs after the owner's current apply pass ends, so every request queued
            // before then is handled by a single updateConsumers call.
            owner.registerOnEndApplyChangesListener {
                updateConsumers()
            }
        }
    }

    fun updateConsumers() {
        // Reset first, so a request made during or after this pass registers a fresh listener
        // instead of being dropped.
        scheduled = false

        // A set, so a node reached from several queued entries gets updateModifierLocalConsumer
        // only once.
        val modifierNodesToUpdate = HashSet<BackwardsCompatNode>()

        layoutNodes.forEachIndexed { index, layoutNode ->
            val consumer = layoutConsumers[index]
            // discard all invalid update requests - for example - when node has been
            // already detached.
            if (layoutNode.nodes.head.isAttached) {
                findModifierLocalNodesInSubtree(
                    node = layoutNode.nodes.head,
                    consumer = consumer,
                    out = modifierNodesToUpdate,
                )
            }
        }
        // Queues are emptied even for entries whose node was detached; those requests are dropped,
        // not kept for a later pass.
        layoutNodes.clear()
        layoutConsumers.clear()

        nodesToAdd.forEachIndexed { index, node ->
            val consumer = consumersToAdd[index]
            if (node.isAttached) {
                findModifierLocalNodesInSubtree(
                    node = node,
                    consumer = consumer,
                    out = modifierNodesToUpdate,
                )
            }
        }
        nodesToAdd.clear()
        consumersToAdd.clear()

        modifierNodesToUpdate.forEach(BackwardsCompatNode::updateModifierLocalConsumer)
    }

    // Walks the subtree below [node]; a branch is not followed below a node that provides [consumer].
    private fun findModifierLocalNodesInSubtree(
        node: Modifier.Node,
        consumer: ReplayState,
        out: MutableSet<BackwardsCompatNode>,
    ) {
        // Only nodes whose kind bits overlap this mask are inspected below.
        val mask = f0_2.a(32)
        // Both callers check isAttached before calling, so this fires only if that precondition is
        // broken.
        if (!node.node.isAttached) {
            Preconditions.throwIllegalState("visitSubtreeIf called on an unattached node")
        }
        // Stack of chains still to visit; taking from the end makes the walk depth-first.
        val branches = MutableVector<Modifier.Node>(capacity = 16)
        val child = node.node.child
        if (child == null) {
            j_2.a(branches, node.node, false)
        } else {
            branches.add(child)
        }
        outer@ while (branches.size != 0) {
            val branch = branches.removeAt(branches.size - 1)
            // aggregateChildKindSet covers the branch and everything after it in its child chain,
            // so a zero overlap skips the whole chain without visiting it.
            if (branch.aggregateChildKindSet and mask != 0) {
                var candidate: Modifier.Node? = branch
                // Follows the child chain but stops at the first detached node, leaving the rest
                // of that chain unvisited.
                while (candidate != null && candidate.isAttached) {
                    if (candidate.kindSet and mask != 0) {
                        var current: Modifier.Node? = candidate
                        var stack: MutableVector<Modifier.Node>? = null
                        while (current != null) {
                            if (current is ModifierLocalNode) {
                                if (current is BackwardsCompatNode &&
                                    current.element is ModifierLocalConsumer &&
                                    current.readValues.contains(consumer)
                                ) {
                                    out.add(current)
                                }
                                // Providing this consumer ends the whole branch: continue@outer
                                // skips the rest of the chain and also the push of its children at
                                // the end of the loop.
                                if (current.providedValues.contains(consumer)) {
                                    continue@outer
                                }
                            } else if (current.kindSet and mask != 0 && current is DelegatingNode) {
                                // Counts the delegates that carry the mask bits. For example, with
                                // delegates A (bits set), B (none) and C (bits set), A becomes
                                // current at count 1; at C the count is 2, so A and C go onto
                                // stack and current becomes null.
                                var delegate = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if (delegate.kindSet and mask != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = MutableVector(capacity = 16)
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With exactly one matching delegate, that delegate is inspected
                                // next straight away, without using stack.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Reached when current had zero or several matching delegates or was
                            // not a delegating node; in the zero case stack may still be null.
                            current = j_2.b(stack)
                        }
                    }
                    candidate = candidate.child
                }
            }
            // Reached only when no node in this chain provided the consumer.
            j_2.a(branches, branch, false)
        }
    }

    /**
     * Has the same effect as addNodeConsumer: it queues the pair and schedules an update.
     */
    fun addPendingConsumer(
        backwardsCompatNode: BackwardsCompatNode,
        replayState: ReplayState,
    ) {
        addNodeConsumer(backwardsCompatNode, replayState)
    }
}
