/*
 * Turns one Compose layout node into a NodeSnapshot for session replay and returns the targets
 * that the caller's traverser should visit next. mapHierarchyNode reads the node's modifiers in
 * one pass to collect a layout id, a mask tag, scroll positions, a running scale and text-input
 * signals. It then attaches the snapshot to its parent, decides masking, and either reuses or
 * rebuilds a BitmapRendering. State shared across calls lives in viewCache (node ids, renderings,
 * privacy config) and nodeCache (last modifier hash codes per layout node), so repeated traversals
 * keep ids stable and reuse renderings. The file-level suppressions allow access to internal
 * Compose members and unchecked casts, and reflection is the fallback wherever those members
 * cannot be reached.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeUiApi::class)

package norlavo

import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.InteroperableComposeUiNode
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import logging.Logger
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.runtime.collection.MutableVector
import com.amplitude.android.norlavo.config.MaskLevel
import java.util.concurrent.CancellationException

/**
 * Maps Compose layout nodes to [NodeSnapshot] objects.
 *
 * This component is responsible for:
 * - Reading the modifiers of a layout node (layout id, graphics layer, scroll state, text input)
 * - Identifying interop views
 * - Applying masking rules based on the privacy config
 * - Creating the [NodeSnapshot] and the children to traverse next
 */
internal class ComposeNodeMapper(
    val logger: SessionLogger,
    val viewCache: ViewCache,
    val nodeCache: NodeCache,
) {
    /**
     * Maps a Compose layout node to a NodeSnapshot.
     *
     * @param hierarchyNode The layout node to map, with its parent snapshot
     * @return The snapshot and the children to traverse next, or [HierarchyResult.EMPTY]
     * if the node is not attached, not placed or has no size
     */
    fun mapHierarchyNode(hierarchyNode: TextFieldLayoutTarget): Pair<NodeSnapshot?, List<Any>> {
        val layoutInfo = hierarchyNode.layoutNode
        // A node that is detached, unplaced or has a zero or negative width or height produces no
        // snapshot and no children. No node id is assigned to it either, because the id lookup
        // comes after this check.
        if (!layoutInfo.isAttached || !layoutInfo.isPlaced || layoutInfo.width <= 0 || layoutInfo.height <= 0) {
            return HierarchyResult.EMPTY
        }
        // Ids are keyed by the identity hash of the layout node object, so the same node gets the
        // same id on every traversal. getOrPut asks NodeIdGenerator only the first time a node is
        // seen.
        val nodeId = viewCache.nodeIds.getOrPut(System.identityHashCode(layoutInfo)) { NodeIds.next() }

        val parent = hierarchyNode.parent

        val modifierInfo = layoutInfo.getModifierInfo()

        val semanticsBounds = layoutInfo.coordinates.boundsInWindow()

        // Only the first modifier entry is read here. When the node has no modifiers, bounds falls
        // back to semanticsBounds, which makes the two values equal.
        val firstModifier = modifierInfo.firstOrNull()?.coordinates

        val bounds = firstModifier?.let { it.boundsInWindow() } ?: semanticsBounds

        // The result is passed unchanged to every child target as its offset, so children are
        // positioned relative to this node's values rather than the root's.
        val nodeOffset =
            semanticsBounds.topLeft - bounds.topLeft

        // The rectangle built from the first modifier is used whenever any modifier exists. It is
        // shifted by the offset that the parent handed down in hierarchyNode.
        val offsetBoundingBox =
            if (modifierInfo.isNotEmpty())
                bounds.translate(hierarchyNode.offset)
            else
                semanticsBounds.translate(hierarchyNode.offset)

        // Parent scale multiplied by the scale of each graphics layer of this node
        var scale = parent.scale

        // Build modifier wrappers and process them in one unified loop
        var transform: KeyboardType? = null
        // These variables are written from inside the map lambda below. Each keeps the value set
        // by the last matching modifier, except maskTag, which keeps the first one found.
        var name: String? = null
        var maskTag: String? = null
        // Set to 1 when a TextStringSimpleElement modifier is seen. The masking rules below treat
        // a non-zero value as marking the node as text.
        var xValue = 0
        var horizontalPos = 0
        var verticalPos = 0

        // The map runs over every modifier in order and builds one ModifierData per entry. The
        // same pass collects the side values above, so the list and those variables are always
        // consistent with each other.
        val modifiers =
            modifierInfo.map { modifier ->
                val element = modifier.modifier
                // Only inspectable elements go through the name switch below. For any other
                // element, graphicsLayerScope stays null and none of the side values change.
                val innerInspectable = element as? InspectableValue
                val hashCode = element.hashCode()

                // Only the first MaskTagModifier on the node counts. Later ones are ignored
                // because maskTag is no longer null.
                if (maskTag == null && element is MaskTagModifier) {
                    maskTag = element.tag
                }
                val graphicsLayerScope =
                    if (innerInspectable == null) {
                        null
                    } else {
                        // Only the "graphicsLayer" branch yields a non-null scope. Every other
                        // branch returns null and exists only to record side values.
                        when (innerInspectable.nameFallback) {
                            "graphicsLayer" -> {
                                val props =
                                    innerInspectable
                                        .inspectableElements
                                        .associate {
                                            it.name to it.value
                                        }
                                // If a block lambda was recorded, it is applied to a fresh scope
                                // from U0.r1_2.a(). Otherwise the alpha and the two translation
                                // properties are applied, with defaults 1f, 0f and 0f when a
                                // property is missing or is not a Float.
                                // scaleX is applied too, 1f when missing, as the running scale
                                // below reads it.
                                val blockl1 = props["block"] as? (GraphicsLayerScope.() -> Unit)
                                if (blockl1 != null) {
                                    GraphicsLayerScope().apply(blockl1)
                                } else {
                                    GraphicsLayerScope().apply {
                                        alpha = props["alpha"] as? Float ?: 1f
                                        scaleX = props["scaleX"] as? Float ?: 1f
                                        translationX = props["translationX"] as? Float ?: 0f
                                        translationY = props["translationY"] as? Float ?: 0f
                                    }
                                }
                            }

                            "semantics" -> {
                                // A transform already set by an earlier modifier is never replaced
                                // here. The CoreTextFieldSemanticsModifier branch below, however,
                                // always overwrites it.
                                if (transform == null) {
                                    val semanticsInspectable = innerInspectable as? SemanticsModifier
                                    val semanticsConfig: SemanticsConfiguration? =
                                        semanticsInspectable?.semanticsConfiguration
                                    // The semantics configuration is queried through t1.q_2.a, and
                                    // transform is set only when that returns a non-null value.
                                    // When the element is not a t1.u_2, the safe casts leave
                                    // transform untouched.
                                    val editableValue = semanticsConfig?.let { it.getOrNull(SemanticsProperties.EditableText) }
                                    if (editableValue != null) {
                                        transform =
                                            KeyboardType.Text
                                    }
                                }
                                null
                            }

                            "TextStringSimpleElement" -> {
                                xValue = 1
                                null
                            }

                            "CoreTextFieldSemanticsModifier" -> {
                                // The element is cast again from modifier.b(). If the cast fails
                                // or g() returns null, a warning is logged through the logger's
                                // delegate and transform keeps its previous value.
                                val imeOptions: ImeOptions? =
                                    imeOptionsOf(modifier.modifier)
                                if (imeOptions == null) {
                                    logger.delegate?.warn(
                                        "Unable to extract ImeOptions from CoreTextFieldSemanticsModifier",
                                    )
                                    null
                                } else {
                                    transform = imeOptions.keyboardType
                                    null
                                }
                            }

                            "layoutId" -> {
                                // The layout id counts only when it is a String. Any other value
                                // resets name to null, so the label becomes "unknown" unless a
                                // later layoutId modifier supplies a String.
                                name = innerInspectable.valueOverride as? String
                                null
                            }

                            "scroll",
                            "layoutInScroll",
                            -> {
                                val props =
                                    innerInspectable
                                        .inspectableElements
                                        .associate {
                                            it.name to it.value
                                        }
                                // A missing or non-Boolean isVertical is treated as horizontal. A
                                // later scroll modifier overwrites the position recorded by an
                                // earlier one on the same axis.
                                val isVertical = props["isVertical"] as? Boolean ?: false
                                // If the state is not a z.f1_2, neither position changes and both
                                // stay at 0.
                                props["state"]?.let { rawState ->
                                    val state = rawState as? ScrollState
                                    if (state != null) {
                                        if (isVertical) {
                                            verticalPos = state.value
                                        } else {
                                            horizontalPos = state.value
                                        }
                                    }
                                }

                                null
                            }

                            else -> {
                                null
                            }
                        }
                    }
                // Each graphics layer multiplies into the running scale. For example, a parent
                // scale of 2f with two layers whose c() returns 0.5f each gives 2 × 0.5 × 0.5 =
                // 0.5f.
                if (graphicsLayerScope != null) {
                    scale *= graphicsLayerScope.scaleX
                }
                // The hash code stored here is what gets compared with the cached list to detect
                // modifier changes between traversals.
                ModifierData(
                    info = modifier,
                    hashCode = hashCode,
                    inspectableValue = innerInspectable,
                    graphicsLayerScope = graphicsLayerScope,
                )
            }

        val label = name ?: "unknown"
        // A node without its own mask tag inherits its parent's tag. A tag set high in the tree
        // therefore applies to the whole subtree beneath it.
        val nodeMaskTag = maskTag ?: parent.maskTag
        val isBlocked = nodeMaskTag == "amp-block"

        // The interop view is read only when the layout node is a y_2. For any other node it stays
        // null.
        val interopView: View? = (layoutInfo as? InteroperableComposeUiNode)?.getInteropView()

        // The width is l() minus j() and the height is e() minus n(), each truncated by toInt. For
        // example, l = 120.7 and j = 20.2 give 100.5, which becomes a width of 100.
        val snapshot =
            NodeSnapshot(
                id = nodeId,
                name = label,
                blocked = isBlocked,
                alpha = null,
                x = offsetBoundingBox.left.toInt(),
                y = offsetBoundingBox.top.toInt(),
                zIndex = 0f,
                width = (offsetBoundingBox.right - offsetBoundingBox.left).toInt(),
                height = (offsetBoundingBox.bottom - offsetBoundingBox.top).toInt(),
                horizontalPos = horizontalPos,
                verticalPos = verticalPos,
                drawing = null,
                maskTag = nodeMaskTag,
                parentScale = parent.scale,
                scale = scale,
            )

        // The snapshot is attached before the blocked and interop checks, so blocked and interop
        // nodes still appear in their parent's children.
        parent.addChild(snapshot)
        // A blocked node keeps its own snapshot, but its subtree is never traversed, and no
        // rendering or cache update is done for it.
        if (snapshot.isBlocked) {
            return snapshot to emptyList()
        }

        // Early return for interop nodes: the interop view is traversed as a child
        if (interopView != null) {
            // An interop node returns a single InteropViewTarget as its only child. Its Compose
            // children, the modifier-hash cache and the rendering are all skipped.
            return snapshot to listOf(ViewSnapshotTarget(interopView, snapshot))
        }

        // Compare the modifier hash codes with the cached ones
        val newHashCodeList = modifiers.map { it.hashCode }
        // On a node's first visit the cached list is empty, so any node that has modifiers counts
        // as changed. Because the cached list has no indices then, nothing is logged on that
        // visit.
        val cachedModifierHashCodeList = nodeCache.modifierHashCodes.getOrPut(layoutInfo) { emptyList() }
        val modifiersChanged = cachedModifierHashCodeList != newHashCodeList

        // The isLoggable check avoids building the debug message, which maps every modifier, when
        // debug output is off.
        if (modifiersChanged && logger.isLoggable(Logger.LogLevel.DEBUG)) {
            val diff =
                cachedModifierHashCodeList.indices.any { index ->
                    index >= newHashCodeList.size || cachedModifierHashCodeList[index] != newHashCodeList[index]
                }
            if (diff) {
                logger.debug(
                    "Modifier hash changed for node: $nodeId, layoutInfo: $layoutInfo, modifiers: ${modifierInfo.map {
                        it.modifier
                    }} ",
                )
            }
        }
        // The cache is written only when the lists differ, so an unchanged node causes no write.
        if (modifiersChanged) {
            nodeCache.modifierHashCodes[layoutInfo] = newHashCodeList
        }

        // Reflection reads the node's internal chain and its head. Any failure other than
        // cancellation yields null and leaves the node list empty. CancellationException is
        // rethrown so that coroutine cancellation still propagates.
        val nodeChain =
            try {
                LayoutNodeReflection.nodesField.value?.get(layoutInfo)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                null
            }
        val resolvedInnerNode =
            if (nodeChain != null) {
                try {
                    NodeChainReflection.headField.value?.get(nodeChain) as? Modifier.Node
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    null
                }
            } else {
                null
            }

        // The nodes are collected by following child links from the head until a null is reached.
        val nodes =
            generateSequence(resolvedInnerNode) { it.child }
                .toList()

        var hasLayoutNode = false
        // zip pairs modifiers with nodes by position and stops at the shorter list. An empty node
        // list therefore gives no ModifierNodeData, and hasLayoutNode stays false.
        val modifierNodes: List<ModifierNodeData> =
            modifiers.zip(nodes) { mod, node ->
                val layoutNode = unwrapLayoutNode(node)
                if (layoutNode != null) {
                    hasLayoutNode = true
                }
                ModifierNodeData(
                    modifierData = mod,
                    drawModifierNode = layoutNode,
                )
            }

        // If this node's modifiers did not set a transform, the one inherited from the parent
        // target is used. Descendants of a text field are therefore still treated as editable.
        if (transform == null) {
            transform = hierarchyNode.editable
        }

        val privacyConfig = viewCache.privacyConfig
        // An explicit unmask or mask tag takes precedence over the privacy level. With no mask
        // level configured, nothing is masked.
        val isMasked =
            when (nodeMaskTag) {
                "amp-unmask" -> false
                "amp-mask" -> true
                else ->
                    when (privacyConfig.maskLevel) {
                        null -> false
                        // LIGHT masks only when transform equals one of the four listed c_2.b
                        // values and no text element was seen.
                        MaskLevel.LIGHT ->
                            transform != null &&
                                (
                                    transform == KeyboardType.Password ||
                                        transform == KeyboardType.NumberPassword ||
                                        transform == KeyboardType.Email ||
                                        transform == KeyboardType.Phone
                                ) &&
                                xValue == 0
                        // MEDIUM masks any node that has a transform, unless it also carries a
                        // text element.
                        MaskLevel.MEDIUM -> transform != null && xValue == 0
                        // CONSERVATIVE masks any node with a transform or a text element. For
                        // example, a plain text node with xValue 1 and transform null is masked
                        // here, but not under LIGHT or MEDIUM.
                        MaskLevel.CONSERVATIVE -> transform != null || xValue != 0
                    }
            }

        // A rendering is built only when at least one modifier node was unwrapped to an r_2.
        if (hasLayoutNode) {
            val transientProps = snapshot.transientProps
            val id = snapshot.id
            val width = snapshot.width
            val height = snapshot.height
            val compositionData =
                CompositionData(
                    nodeName = snapshot.viewType,
                    width = width,
                    height = height,
                    density = layoutInfo.density,
                    layoutDirection = layoutInfo.layoutDirection,
                    offset = bounds.topLeft,
                    nodes = modifierNodes,
                    contentAlpha = 1f,
                    isNodeMasked = isMasked,
                )
            // Reuse the cached rendering while size and modifiers are unchanged
            var cachedData = viewCache.renderings.get(id) as? CachedCompositionData
            // The cached rendering is replaced when it is missing, when the width or height
            // differs, or when the modifiers changed. For example, a cached 100×40 rendering is
            // rebuilt when the node now measures 100×48.
            if (cachedData == null || cachedData.width != width || cachedData.height != height || modifiersChanged) {
                cachedData = CachedCompositionData(compositionData, viewCache.logger)
                viewCache.renderings.put(id, cachedData)
            }

            // The rendering is attached even when the cached instance is reused, so every snapshot
            // of a rendered node carries one.
            transientProps.bitmapRendering = cachedData
        }

        // Create child mappings - we'll return these to be processed by the traverser
        val children =
            try {
                // The direct path fails when the node is not a LayoutNode or its internal member
                // cannot be accessed. Any Throwable from it falls through to the reflective path
                // below.
                val coordinateData = (layoutInfo as LayoutNode).zSortedChildren.asMutableList()
                coordinateData
                    .map {
                        // Every child inherits the root index, receives this node's offset, and
                        // receives the resolved transform so that masking carries down to
                        // descendants.
                        TextFieldLayoutTarget(
                            layoutNode = it,
                            parent = snapshot,
                            rootIndex = hierarchyNode.rootIndex,
                            offset = nodeOffset,
                            editable = transform,
                        )
                    }
            } catch (e: Throwable) {
                // The reflective fallback returns null on any failure other than cancellation. In
                // that case the node is mapped with no children.
                val coordinateData =
                    try {
                        val zSortedChildren =
                            LayoutNodeReflection
                                .zSortedChildrenField.value
                                ?.get(layoutInfo) as? MutableVector<LayoutNode>
                        zSortedChildren
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        null
                    }
                if (coordinateData != null) {
                    val zChildren = coordinateData.asMutableList()
                    if (zChildren != null) {
                        zChildren.map {
                            TextFieldLayoutTarget(
                                layoutNode = it,
                                parent = snapshot,
                                rootIndex = hierarchyNode.rootIndex,
                                offset = nodeOffset,
                                editable = transform,
                            )
                        }
                    } else {
                        emptyList()
                    }
                } else {
                    emptyList()
                }
            }

        // The caller is expected to traverse the returned children. Each child carries this
        // snapshot as its parent for its own addChild call.
        return snapshot to children
    }

    /**
     * Companion object with utility methods for layout node operations.
     */
    companion object {
        /**
         * Class names of modifier nodes that are skipped when looking for
         * layout modifier nodes.
         */
        val SKIPPED_NODE_CLASS_NAMES =
            setOf(
                "SharedBoundsNode",
                "HazeEffectNode",
                "HazeSourceNode",
                "MarqueeModifierNode",
            )

        /**
         * Recursively unwraps delegating nodes to find the underlying [r_2] node.
         *
         * @param node The modifier node to unwrap, may be a DelegatingNode
         * @return The unwrapped node if found, null otherwise
         */
        fun unwrapLayoutNode(node: Modifier.Node): DrawModifierNode? =
            when (node) {
                is DrawModifierNode -> {
                    // Class names are compared by simple name only, so a class with a listed name
                    // is skipped whatever its package.
                    node.node.let { lmNode ->
                        if (lmNode.javaClass.simpleName in SKIPPED_NODE_CLASS_NAMES) {
                            null
                        } else {
                            // For BackwardsCompatNode, the kind set is read directly and, if that
                            // throws, through reflection. A kind set that cannot be read becomes
                            // null and is rejected.
                            if (lmNode.javaClass.simpleName == "BackwardsCompatNode") {
                                val kindSet =
                                    try {
                                        lmNode.kindSet
                                    } catch (_: Throwable) {
                                        try {
                                            ModifierNodeReflection.kindSetField.value?.get(lmNode) as? Int
                                        } catch (e: Throwable) {
                                            if (e is CancellationException) throw e
                                            null
                                        }
                                    }

                                // Backwards compatible nodes are only kept when their kind set is exactly 0x04
                                if (kindSet != 0x04) {
                                    // Any kind set other than exactly 0x04, including null, drops
                                    // the node.
                                    null
                                } else {
                                    node
                                }
                            } else {
                                node
                            }
                        }
                    }
                }

                is DelegatingNode -> {
                    // The delegate is read directly, with reflection as the fallback. Any failure
                    // other than cancellation gives null, which ends the unwrapping.
                    val delegate =
                        try {
                            node.delegate
                        } catch (_: Throwable) {
                            try {
                                val delegateHolder = ModifierNodeReflection.delegateField.value?.get(node)
                                delegateHolder as? Modifier.Node
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                null
                            }
                        }
                    // The function recurses through nested delegating nodes until it reaches an
                    // r_2, a null delegate, or a node of another type.
                    delegate?.let { unwrapLayoutNode(it) }
                }

                else -> {
                    // Nodes that are neither r_2 nor DelegatingNode never yield a layout node.
                    null
                }
            }
    }
}
