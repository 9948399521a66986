/*
 * Supplies a left and a right 24 by 24 dp chevron as Compose vector images, each built on first
 * use and then reused. Each getter checks its own nullable field, builds a single black-filled
 * path when the field is empty, stores the result and returns it, so later reads skip the path
 * building.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

object NavigationIcons {
    /**
     * Null until the matching getter first runs, then holds the built vector for later reads.
     */
    private var cachedKeyboardArrowLeft: ImageVector? = null
    private var cachedKeyboardArrowRight: ImageVector? = null

    val KeyboardArrowLeft: ImageVector
        get() {
            if (cachedKeyboardArrowLeft != null) {
                return cachedKeyboardArrowLeft!!
            }
            // With autoMirror set, Compose flips the icon horizontally in right-to-left layouts,
            // so this arrow points right there.
            cachedKeyboardArrowLeft = ImageVector.Builder(
                name = "AutoMirrored.Filled.KeyboardArrowLeft",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
                autoMirror = true
            ).addPath(
                pathData = PathBuilder().apply {
                    // Traced in viewport units, the outline runs from (15.41, 16.59) to (10.83,
                    // 12), up to (15.41, 7.41), across to (14, 6), to the tip at (8, 12), down to
                    // (14, 18) and back to the start. That makes a left-pointing chevron about
                    // 1.41 units thick.
                    moveTo(15.41f, 16.59f)
                    lineTo(10.83f, 12f)
                    lineToRelative(4.58f, -4.59f)
                    lineTo(14f, 6f)
                    lineToRelative(-6f, 6f)
                    lineToRelative(6f, 6f)
                    lineToRelative(1.41f, -1.41f)
                    close()
                }.nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color.Black),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f
            ).build()
            return cachedKeyboardArrowLeft!!
        }

    val KeyboardArrowRight: ImageVector
        get() {
            if (cachedKeyboardArrowRight != null) {
                return cachedKeyboardArrowRight!!
            }
            cachedKeyboardArrowRight = ImageVector.Builder(
                name = "AutoMirrored.Filled.KeyboardArrowRight",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
                autoMirror = true
            ).addPath(
                pathData = PathBuilder().apply {
                    // This path mirrors the left one about x = 12. The relative step (6, 6) from
                    // (10, 6) reaches the tip at (16, 12), and the step (-1.41, -1.41) from (10,
                    // 18) closes the shape at (8.59, 16.59).
                    moveTo(8.59f, 16.59f)
                    lineTo(13.17f, 12f)
                    lineTo(8.59f, 7.41f)
                    lineTo(10f, 6f)
                    lineToRelative(6f, 6f)
                    lineToRelative(-6f, 6f)
                    lineToRelative(-1.41f, -1.41f)
                    close()
                }.nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color.Black),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f
            ).build()
            return cachedKeyboardArrowRight!!
        }
}
