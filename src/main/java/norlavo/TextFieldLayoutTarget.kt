/*
 * Snapshot target for a text field layout node, carrying its owning node snapshot, an index, an
 * offset and an optional offset mapping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package norlavo

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.KeyboardType

internal class TextFieldLayoutTarget(
    val layoutNode: LayoutNode,
    val parent: NodeSnapshot,
    val rootIndex: Int,
    val offset: Offset,
    val editable: KeyboardType?
) : SnapshotTarget
