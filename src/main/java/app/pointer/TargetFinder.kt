/*
 * Resolves an identifier to screen rectangles by walking the Android view tree and, inside Compose
 * host views, the semantics tree. findTargetsAsync tries TargetRegistry first, then findTargets
 * over the content view, then a tag lookup on the decor view. collectViews recurses depth-first,
 * skipping hidden or out-of-window views, and reaches Compose nodes through the host's
 * semanticsOwner. Each rectangle passes through toPxRect under a density scope.
 */
package app.pointer

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import engagement.EngagementSdk
import kotlinx.coroutines.withContext
import platform.support.withContextDensity
import platform.support.withViewDensity

private val ViewTagKey = SemanticsPropertyKey<String>("AmplitudeViewTagKey")

/**
 * Finds all on-screen bounds that match [identifier].
 *
 * Matching rules (in order):
 *   1. View.tag or View.contentDescription exactly equals [identifier]
 *   2. Compose semantics property [ViewTagKey] (or else the test tag) equals [identifier]
 *
 * A single identifier may match multiple landmarks; all matches are returned.
 * Returns an empty list if no match is found.
 */
fun findTargets(
    contentRoot: View,
    context: Context,
    windowRect: Rect,
    identifier: String,
): List<Rect> = collectViews(contentRoot, context, windowRect, identifier)

private fun matchesView(view: View, identifier: String): Boolean =
    (view.tag != null && view.tag == identifier) ||
        (view.contentDescription != null && view.contentDescription == identifier)

/**
 * A node with no ViewTagKey value never matches.
 */
private fun matchesSemantics(node: SemanticsNode, identifier: String): Boolean =
    getViewTag(node) != null && getViewTag(node) == identifier

/**
 * Uses registered bounds when targeting is enabled, then the content view hierarchy,
 * and finally a visible view tagged with [identifier] on the decor view.
 */
suspend fun findTargetsAsync(context: android.app.Activity, identifier: String): List<Rect> = withContext(Dispatchers.Main) {
    // When targeting is on and the registry maps identifier to bounds, that single rect is
    // returned and no view is inspected.
    if (TargetRegistry.enabled) {
        TargetRegistry.lookupRect(identifier)?.let {
            return@withContext listOf(it)
        }
    }
    val root = context.findViewById<ViewGroup>(android.R.id.content) ?: return@withContext emptyList()
    // The content root's visible area on screen becomes the bound every candidate must intersect.
    val windowRect = Rect().apply { root.getGlobalVisibleRect(this) }
    val hierarchyResults = findTargets(root, context.applicationContext, windowRect, identifier)
    if (hierarchyResults.isNotEmpty()) return@withContext hierarchyResults
    // Fallback over the whole decor view: it checks only the found view's own visibility and a
    // visible on-screen rect, and yields at most one match.
    val byTag = context.window.decorView.findViewWithTag<View>(identifier)
    if (byTag != null && byTag.isVisible) {
        val rect = Rect()
        if (byTag.getGlobalVisibleRect(rect)) {
            return@withContext listOf<Rect>(context.withContextDensity { it.toPxRect(rect) })
        }
    }
    return@withContext hierarchyResults
}

private fun collectViews(view: View, context: Context, windowRect: Rect, identifier: String): List<Rect> {
    val results = mutableListOf<Rect>()
    val rect = Rect()
    // A hidden or out-of-window view prunes its whole subtree, Compose content included; rect
    // holds the clipped visible part used for a match.
    if (!view.getGlobalVisibleRect(rect) || !Rect.intersects(rect, windowRect)) return results

    if (matchesView(view, identifier)) {
        results.add(view.withViewDensity { it.toPxRect(rect) })
    }

    // Matches come out in pre-order: this view, then each shown child's subtree, then any Compose
    // matches.
    if (view is ViewGroup) {
        view.children
            .filter { it.isShown }
            .forEach { results.addAll(collectViews(it, context, windowRect, identifier)) }
    }

    // Compared by exact class name, so a subclass of AndroidComposeView is not searched as
    // Compose.
    if (view.javaClass.name == "androidx.compose.ui.platform.AndroidComposeView") {
        EngagementSdk.logger.debug("Entering Compose view hierarchy for ${view.javaClass.simpleName}")
        // A missing field or failed cast lands in the catch, dropping only the Compose matches
        // while view matches are kept.
        try {
            val rootNode = (view as RootForTest).semanticsOwner.unmergedRootSemanticsNode
            results.addAll(collectSemantics(rootNode, context, windowRect, identifier))
        } catch (e: Exception) {
            EngagementSdk.logger.error("Error finding target component in Compose layout ${e.message}", e)
        }
    }

    return results
}

private fun collectSemantics(
    node: SemanticsNode,
    context: Context,
    windowRect: Rect,
    identifier: String,
): List<Rect> {
    val results = mutableListOf<Rect>()
    // Recurse into children first so their matches come before this node's.
    node.children.forEach { results.addAll(collectSemantics(it, context, windowRect, identifier)) }

    if (!matchesSemantics(node, identifier)) return results

    // Fractional values are truncated before the adds: positionInWindow.x = 10.7 with width 50 gives left
    // 10 and right 60.
    val box = Rect(
        node.positionInWindow.x.toInt(),
        node.positionInWindow.y.toInt(),
        node.positionInWindow.x.toInt() + node.size.width,
        node.positionInWindow.y.toInt() + node.size.height,
    )
    // Unlike views, a node is kept whole if it merely overlaps windowRect; its box is not clipped.
    if (Rect.intersects(box, windowRect)) {
        results.add(context.withContextDensity { it.toPxRect(box) })
    }
    return results
}

/**
 * Returns the [ViewTagKey] value from the node's semantics config, else its test tag, or null if absent.
 */
private fun getViewTag(node: SemanticsNode): String? =
    node.config.getOrNull(ViewTagKey) ?: node.config.getOrNull(SemanticsProperties.TestTag)
