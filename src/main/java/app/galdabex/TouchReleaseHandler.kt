/*
 * Pointer callback for a release: it marks the touch surface as released, then notifies the
 * keyboard editing state, in that order.
 */
package app.galdabex

import nudge.ui.KeyboardEditingState
import pointer.PointerEvent
import touch.TouchSurface

private class TouchReleaseHandler(
  private val owner: TouchSurface,
  private val listener: KeyboardEditingState
) : (PointerEvent) -> Unit {
  override operator fun invoke(event: PointerEvent) {
    handleRelease(event)
  }

  private fun handleRelease(event: PointerEvent) {
    owner.setReleased(true)
    listener.onRelease()
  }
}
