/*
 * Snapshot target for a text field layout node, carrying its owning node snapshot, an index, an
 * offset and an optional offset mapping.
 */
package norlavo

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.input.OffsetMapping

internal class TextFieldLayoutTarget(
    val layoutNode: LayoutNode,
    val owner: NodeSnapshot?,
    val index: Int,
    val offset: Long,
    val transform: OffsetMapping?
) : SnapshotTarget
