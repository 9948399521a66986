/*
 * Pairs an Android view with an optional parent node snapshot and optional bounds for capture.
 */
package norlavo

import android.graphics.Rect
import android.view.View

internal class ViewSnapshotTarget(
    val view: View,
    val container: NodeSnapshot? = null,
    val bounds: Rect? = null
) : SnapshotTarget
