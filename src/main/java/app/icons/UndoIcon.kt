/*
 * Builds a constant vector icon named AutoMirrored.Filled.Undo on the first getUndo call and keeps
 * it in cachedIcon, and later calls return that stored object. Its path mixes straight and curved
 * segments from one builder chain.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

object UndoIcon {
    /**
     * Stays null until getUndo first completes, and is never changed after that.
     */
    private var cachedIcon: ImageVector? = null

    // Builds the vector on first use and returns the cached one afterwards.
    public fun getUndo(iconFactory: Icons.AutoMirrored.Filled): ImageVector {
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }
        val built = ImageVector.Builder("AutoMirrored.Filled.Undo", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = true).addPath(PathBuilder().moveTo(12.5f, 8.0f).curveToRelative(-2.65f, 0.0f, -5.05f, 0.99f, -6.9f, 2.6f).lineTo(2.0f, 7.0f).verticalLineToRelative(9.0f).horizontalLineToRelative(9.0f).lineToRelative(-3.62f, -3.62f).curveToRelative(1.39f, -1.16f, 3.16f, -1.88f, 5.12f, -1.88f).curveToRelative(3.54f, 0.0f, 6.55f, 2.31f, 7.6f, 5.5f).lineToRelative(2.37f, -0.78f).curveTo(21.08f, 11.03f, 17.15f, 8.0f, 12.5f, 8.0f).close().nodes, fill = SolidColor(Color.Black), strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f).build();
        cachedIcon = built;
        return built;
    }
}
