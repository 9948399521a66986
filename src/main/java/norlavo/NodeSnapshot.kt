/*
 * One captured node of the screen: a View (ViewHierarchyBuilder) or a Compose layout node
 * (ComposeNodeMapper), or the synthetic root around all windows (NorlaVoInternal). It keeps the
 * geometry and privacy rule read on the main thread; its pictures are rendered to image data
 * later, off the main thread, by postProcess. Two snapshots are equal when their own attributes
 * are equal (children are compared by the tree diff, not here).
 */
package norlavo

import android.graphics.Matrix

internal class NodeSnapshot(
    val id: Int,
    val type: String = "div",
    val className: String? = null,
    val name: String? = null,
    val viewType: String = name ?: className ?: type,
    val x: Int = 0,
    val y: Int = 0,
    val z: Float = 0f,
    val zIndex: Float = z,
    val width: Int = 0,
    val height: Int = 0,
    val scrollX: Int = 0,
    val scrollY: Int = 0,
    val alpha: Float? = 1f,
    val maskRule: String? = null,
    val maskTag: String? = maskRule,
    val matrix: Matrix? = null,
    val clipChildren: Boolean = false,
    val blockedByTag: Boolean = false,
    val blocked: Boolean = blockedByTag,
    val pixelRatio: Float? = null,
    val horizontalPos: Int = 0,
    val verticalPos: Int = 0,
    val drawing: Any? = null,
    val parentScale: Float = 1f,
    val scale: Float = 1f,
    val children: MutableList<NodeSnapshot> = mutableListOf(),
) {
    var parentId: Int? = null
    var nextId: Int? = null

    /** The view id shown in hierarchy logs. */
    val viewId: Int get() = id

    val transientProps = TransientProps()

    private val style = NodeStyle()

    /** The rendered image data of this node's own drawing (set by postProcess), or null. */
    var imageData: String? = null
        private set

    val isBlocked: Boolean
        @JvmName("getBlockedFlag") get() = blocked

    fun isBlocked(): Boolean = blocked

    fun nodeStyle(): NodeStyle = style

    fun applyBackgroundColor(color: Int) {
        style.backgroundColor = color
    }

    /** Appends [child], chaining the previous last child's nextId to it. */
    fun addChild(child: NodeSnapshot) {
        child.parentId = id
        children.lastOrNull()?.nextId = child.id
        child.nextId = null
        children.add(child)
    }

    fun children(): List<NodeSnapshot> = children

    fun key(): String = viewType

    fun descriptor(): Any = this

    /** Renders the recorded pictures (view content or Compose drawing) to image data. */
    fun postProcess(viewCache: ViewCache, logger: SessionLogger) {
        val rendering = style.content ?: transientProps.bitmapRendering ?: return
        imageData = try {
            rendering.render(viewCache, logger)
        } catch (t: Throwable) {
            logger.warn { "Rendering node $id failed: $t" }
            null
        }
    }

    private fun attributes(): List<Any?> = listOf(
        id, viewType, x, y, z, width, height, scrollX, scrollY, alpha, maskRule, matrix?.toShortString(),
        clipChildren, blocked, style.backgroundColor, imageData, parentId, nextId,
    )

    override fun equals(other: Any?): Boolean = other is NodeSnapshot && attributes() == other.attributes()

    override fun hashCode(): Int = attributes().hashCode()

    override fun toString(): String = "NodeSnapshot($viewType id=$id ${width}x$height at $x,$y)"

    /** What is painted for the node: a background colour, or recorded content. */
    class NodeStyle {
        var backgroundColor: Int? = null
        var content: ShadowModifierElement? = null
    }
}

/** Something still to visit when capturing: a View or a Compose layout node. */
internal interface SnapshotTarget

/** What the tree diff found: nodes added, removed, and (old, new) pairs whose attributes changed. */
internal class DiffCollector {
    val added = ArrayList<NodeSnapshot>()
    val removed = ArrayList<NodeSnapshot>()
    val changed = ArrayList<Pair<NodeSnapshot, NodeSnapshot>>()
}

/** Compares two capture trees by node id. */
internal object TreeDiff {
    fun diff(oldRoots: List<NodeSnapshot>, newRoots: List<NodeSnapshot>, collector: DiffCollector) {
        val oldNodes = LinkedHashMap<Int, NodeSnapshot>().also { map -> oldRoots.forEach { index(it, map) } }
        val newNodes = LinkedHashMap<Int, NodeSnapshot>().also { map -> newRoots.forEach { index(it, map) } }
        // A node whose parent is also new is carried by its parent's add, except that rrweb adds
        // are flat: every new node is added on its own, parents before children.
        val readded = HashSet<Int?>()
        for ((id, node) in newNodes) {
            val old = oldNodes[id]
            when {
                old == null -> collector.added.add(node)
                old.parentId != node.parentId -> {
                    collector.removed.add(old)
                    collector.added.add(node)
                    readded.add(id)
                }
                node.parentId in readded -> {
                    collector.added.add(node)
                    readded.add(id)
                }
                old != node -> collector.changed.add(old to node)
            }
        }
        for ((id, node) in oldNodes) {
            if (!newNodes.containsKey(id)) collector.removed.add(node)
        }
    }

    private fun index(node: NodeSnapshot, into: MutableMap<Int, NodeSnapshot>) {
        into[node.id] = node
        node.children.forEach { index(it, into) }
    }
}
