/*
 * Builds a 24 by 24 filled warning icon as a Compose ImageVector and stores it in a file-level
 * variable, so the first read of the property builds the vector and later reads return that same
 * instance.
 */
package ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the first read of Icons.Filled.Warning, then holds the built vector; nothing clears
 * it.
 */
private var icon: ImageVector? = null

val Icons.Filled.Warning: ImageVector
    get() {
        // Cached!
        if (icon != null) return icon!!.also { icon = it }

        val builder = ImageVector.Builder(
            name = "Filled.Warning",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        )
        return builder.apply {
            path(
                fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f, pathFillType = DefaultFillType
            ) {
                // Outer triangle from (1,21) right to (23,21), up to the apex (12,2) and back; the
                // two rectangles after it wind the other way, so the default non-zero fill leaves
                // them as holes forming the exclamation dot and bar.
                moveTo(1f, 21f)
                horizontalLineToRelative(22f)
                lineTo(12f, 2f)
                lineTo(1f, 21f)
                close()
                moveTo(13f, 18f)
                horizontalLineToRelative(-2f)
                verticalLineToRelative(-2f)
                horizontalLineToRelative(2f)
                verticalLineToRelative(2f)
                close()
                moveTo(13f, 14f)
                horizontalLineToRelative(-2f)
                verticalLineToRelative(-4f)
                horizontalLineToRelative(2f)
                verticalLineToRelative(4f)
                close()
            }
        }.build().also { icon = it }
    }
