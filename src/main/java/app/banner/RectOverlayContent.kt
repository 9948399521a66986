/*
 * Bundles bounds, modifier, timestamp, radius and alpha so that Content can later render
 * maskedBackground, passing the fields unchanged and in constructor order.
 */
package app.banner

import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Holds the arguments for [maskedBackground] and renders it.
 */
internal class RectOverlayContent(
  val bounds: Rect,
  val modifier: Modifier,
  val timestamp: Long,
  val radius: Float,
  val alpha: Float,
) {
  @Composable fun Content() = maskedBackground(bounds, modifier, timestamp, radius, alpha)
}
