/*
 * Places a pin or tooltip popover next to its target. The target rect and the popover size are in
 * dp, and so is the result: the popover's top-left corner, the side it ended on (one of the 12
 * placements) and where the pointer sits along the facing edge (x for top/bottom sides, y for
 * left/right sides). The pin's position and alignment pick the side; a side where the popover does
 * not fit flips to the opposite one, and the result is kept inside the screen.
 */
package app.banner

import android.content.Context
import android.graphics.Rect
import androidx.compose.ui.unit.IntSize
import app.theme.css.Theme
import engagement.EngagementSdk
import engagement.types.Alignment3
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.PinFormFactor
import engagement.types.PinPosition

/** Space between the target and the popover, taken by the 12dp pointer. */
private const val POINTER_GAP = 12

/** Width of the arrow pointer box; the arrow is kept this far inside the popover's corners. */
private const val POINTER_WIDTH = 24

fun calcPinNudgePosition(
  engagement: EngagementSdk,
  nudge: Nudge,
  step: NudgeStep,
  context: Context,
  theme: Theme,
  targetRect: Rect,
  popoverSize: IntSize,
): PinNudgePosition? {
  val metrics = context.resources.displayMetrics
  val screenWidth = (metrics.widthPixels / metrics.density).toInt()
  val screenHeight = (metrics.heightPixels / metrics.density).toInt()
  val pin = step.formFactor as? PinFormFactor
  // Before the popover is measured its width is the theme's popover width and its height unknown.
  val width = if (popoverSize.width > 0) popoverSize.width else theme.popoverMaxContentWidth.toInt()
  val height = popoverSize.height
  val offsetX = pin?.offset?.x?.toIntOrNull() ?: 0
  val offsetY = pin?.offset?.y?.toIntOrNull() ?: 0

  var side = pin?.position ?: PinPosition.BOTTOM
  // Flip to the opposite side when the chosen one has no room and the opposite one has.
  val room = mapOf(
    PinPosition.TOP to targetRect.top - POINTER_GAP - height,
    PinPosition.BOTTOM to screenHeight - targetRect.bottom - POINTER_GAP - height,
    PinPosition.LEFT to targetRect.left - POINTER_GAP - width,
    PinPosition.RIGHT to screenWidth - targetRect.right - POINTER_GAP - width,
  )
  val opposite = when (side) {
    PinPosition.TOP -> PinPosition.BOTTOM
    PinPosition.BOTTOM -> PinPosition.TOP
    PinPosition.LEFT -> PinPosition.RIGHT
    PinPosition.RIGHT -> PinPosition.LEFT
  }
  if (room.getValue(side) < 0 && room.getValue(opposite) >= 0) side = opposite

  val vertical = side == PinPosition.TOP || side == PinPosition.BOTTOM
  // Alignment along the edge: left/top is the start, right/bottom the end, anything else centred.
  val edge = when (pin?.alignment) {
    Alignment3.LEFT, Alignment3.TOP -> "-start"
    Alignment3.RIGHT, Alignment3.BOTTOM -> "-end"
    else -> ""
  }
  val x = when {
    side == PinPosition.LEFT -> targetRect.left - POINTER_GAP - width
    side == PinPosition.RIGHT -> targetRect.right + POINTER_GAP
    edge == "-start" -> targetRect.left
    edge == "-end" -> targetRect.right - width
    else -> targetRect.centerX() - width / 2
  } + offsetX
  val y = when {
    side == PinPosition.TOP -> targetRect.top - POINTER_GAP - height
    side == PinPosition.BOTTOM -> targetRect.bottom + POINTER_GAP
    edge == "-start" -> targetRect.top
    edge == "-end" -> targetRect.bottom - height
    else -> targetRect.centerY() - height / 2
  } + offsetY
  val left = x.coerceIn(0, (screenWidth - width).coerceAtLeast(0))
  val top = y.coerceIn(0, (screenHeight - height).coerceAtLeast(0))

  val placement = Placement.fromString(side.name.lowercase() + edge)
  // The pointer points at the target's centre, kept inside the popover's edge.
  val arrow = if (vertical) {
    Coords((targetRect.centerX() - left - POINTER_WIDTH / 2).coerceIn(0, (width - POINTER_WIDTH).coerceAtLeast(0)), null)
  } else {
    Coords(null, (targetRect.centerY() - top - POINTER_GAP / 2).coerceIn(0, (height - POINTER_GAP).coerceAtLeast(0)))
  }
  return PinNudgePosition(pos = Coords(left, top), placement = placement, arrow = arrow)
}
