/*
 * Builds a constant vector icon named AutoMirrored.Filled.ArrowBack on the first getArrowBack call
 * and stores it in cachedIcon. Later calls return that stored object without rebuilding it.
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

object ArrowBackIcon {
    private var cachedIcon: ImageVector? = null

    // Builds the vector on first use and returns the cached one afterwards.
    public fun getArrowBack(iconFactory: Icons.AutoMirrored.Filled): ImageVector {
        // Read into a local so the null check can smart-cast it, since a mutable property cannot
        // be smart-cast.
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }
        val built = ImageVector.Builder("AutoMirrored.Filled.ArrowBack", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = true).addPath(PathBuilder().moveTo(20.0f, 11.0f).horizontalLineTo(7.83f).lineToRelative(5.59f, -5.59f).lineTo(12.0f, 4.0f).lineToRelative(-8.0f, 8.0f).lineToRelative(8.0f, 8.0f).lineToRelative(1.41f, -1.41f).lineTo(7.83f, 13.0f).horizontalLineTo(20.0f).verticalLineToRelative(-2.0f).close().nodes, fill = SolidColor(Color.Black), strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f).build();
        cachedIcon = built;
        return built;
    }
}
