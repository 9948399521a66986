/*
 * Builds a constant vector icon named AutoMirrored.Filled.KeyboardArrowRight on the first
 * getKeyboardArrowRight call and keeps it in cachedIcon. Every later call returns that stored
 * object.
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

object KeyboardArrowRightIcon {
    private var cachedIcon: ImageVector? = null

    // Builds the vector on first use and returns the cached one afterwards.
    public fun getKeyboardArrowRight(iconFactory: Icons.AutoMirrored.Filled): ImageVector {
        val cached = cachedIcon
        if (cached != null) {
            return cached
        }
        val built = ImageVector.Builder("AutoMirrored.Filled.KeyboardArrowRight", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = true).addPath(PathBuilder().moveTo(8.59f, 16.59f).lineTo(13.17f, 12.0f).lineTo(8.59f, 7.41f).lineTo(10.0f, 6.0f).lineToRelative(6.0f, 6.0f).lineToRelative(-6.0f, 6.0f).lineToRelative(-1.41f, -1.41f).close().nodes, fill = SolidColor(Color.Black), strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f).build();
        // Stored before returning, so the builder chain on the line above runs only while the
        // field is still null.
        cachedIcon = built;
        return built;
    }
}
