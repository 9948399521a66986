/*
 * Holds the density, layout direction, canvas and size of a Compose drawing pass; every field is a
 * var, so one instance can be updated in place.
 */
package norlavo

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal data class DrawParams(
    var density: Density,
    var layoutDirection: LayoutDirection,
    var canvas: Canvas,
    var size: Size,
)
