/*
 * Listens for foreground activity changes and reinserts the manager's card as a ComposeView in the
 * new activity. Cards routed to a Compose anchor and closed managers are skipped. The mount is
 * posted to the manager's main-thread handler, which removes the old view first and records the
 * current step's anchor as pending.
 */
package app.galdabex

import android.app.Activity
import engagement.ActivityListener

/**
 * Remounts the card of a [GaldaBexViewManager] into the activity that comes to the
 * foreground, unless the card is routed to a Compose anchor.
 */
class CardActivityListener internal constructor(
  private val manager: GaldaBexViewManager,
) : ActivityListener {
  override fun onActivityChanged(activity: Activity) {
    if (manager.closed || manager.isAnchorMounted()) return
    // Posting defers the mount until the main thread's queued work has run.
    manager.handler.post { deferredMount(activity) }
  }

  /**
   * Removes the current ComposeView and inserts a new one at the anchor view of
   * [activity] for the current step.
   */
  private fun deferredMount(activity: Activity) {
    // This check repeats because the manager may have closed or been rerouted between the post and
    // this run.
    if (manager.closed || manager.isAnchorMounted()) return
    manager.unmountCompose()
    val nudge = manager.findCurrentNudge() ?: return
    manager.pendingAnchor = nudge.anchor
    manager.mountCompose(activity, nudge.anchor, nudge)
  }
}
