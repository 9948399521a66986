/*
 * A no-argument action that flips the throttled flag in the given holder.
 */
package app.debug.ui

import t0.L0_2

private class ToggleAction(private val holder: L0_2<Boolean>) : () -> Unit {

  override fun invoke(): Unit {
    setThrottled(holder, !isThrottled(holder))
  }
}
