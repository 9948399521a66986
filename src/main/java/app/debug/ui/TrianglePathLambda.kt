package app.debug.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

/**
 * Triangle shape path builder
 */
internal val TrianglePathLambda: (Path, Size, LayoutDirection) -> Unit = { p, s, _ ->
    p.moveTo(s.width / 2f, s.height)
    p.lineTo(0f, 0f)
    p.lineTo(s.width, 0f)
    p.close()
}
