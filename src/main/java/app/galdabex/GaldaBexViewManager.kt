/*
 * Drives one multi-step card nudge along one of two routes. In the first route, a CardNudgeContent
 * is registered in GaldaBexAnchors for a shown Compose anchor; in that case anchor is set and
 * composeView is null, which isAnchorMounted reports. In the second route, a ComposeView is
 * inserted next to the matching framework view through CardInserter. If start finds neither route,
 * it keeps a built card in activeCard until onAnchorFound or a posted retry presents it.
 * CardActivityListener reinserts the view when the foreground activity changes, but only when the
 * card is not routed to a Compose anchor. close is final, and closeStep chooses between a soft
 * reset and close.
 */
package app.galdabex

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.pointer.findView
import app.theme.css.Theme
import engagement.ActivityTracker
import engagement.EngagementSdk
import engagement.types.ActionSequence
import engagement.types.CardFormFactor
import engagement.types.CompleteAction
import engagement.types.DismissAction
import engagement.types.JsonPayload
import engagement.types.Navigation
import engagement.types.Nudge
import engagement.types.Placement
import engagement.types.SnoozeAction
import engagement.types.StepForwardAction
import platform.support.ViewTreeOwnersSetter
import nudge.ui.NudgeSessionState

/**
 * Shows the steps of a card nudge, either through a Compose anchor registered with
 * [GaldaBexAnchors] or through a ComposeView inserted at the anchor view of the activity.
 */
class GaldaBexViewManager(
  private val activityMonitor: ActivityTracker,
  internal val engagement: EngagementSdk,
  internal val nudge: Nudge,
  initialStepIndex: Int,
  internal val theme: Theme?,
  surveyResponses: Map<String, JsonPayload>,
) {

  /**
   * Only resumeAt changes this index after construction.
   */
  var stepIndex: Int = initialStepIndex
    private set

  /**
   * The survey answers are copied into one mutable map. Every CardNudgeContent created here
   * receives this same map.
   */
  val responses: NudgeSessionState = NudgeSessionState(engagement, surveyResponses.toMutableMap())

  /**
   * Records the framework views hidden by an insertion so they can be shown again on unmount.
   */
  private var anchorState: CardInserter.InsertionState = CardInserter.InsertionState()
  // Compose anchor the card is routed to.
  private var anchor: String? = null
  /**
   * Runs on the main thread and serves both the retry in start and the listener's deferred
   * remount.
   */
  internal val handler = Handler(Looper.getMainLooper())
  private val listener = CardActivityListener(manager = this)
  /**
   * Once set, this flag is never cleared, and every entry point then returns early.
   */
  internal var closed = false
    private set

  // Anchor of the current step, set by start() before the card is mounted.
  internal var pendingAnchor: String? = null
  private var composeView: ComposeView? = null
  /**
   * Holds the time of the first presentation since the last reset. closeStep uses it for its
   * one-second guard.
   */
  private var shownAtMillis: Long? = null
  /**
   * Holds a card built while waiting for a Compose anchor. It is cleared once that card is
   * presented or discarded.
   */
  private var activeCard: CardNudgeContent? = null

  init {
    // Remount the card when another activity comes to the foreground.
    activityMonitor.addListener(listener)
  }

  /**
   * An ActionSequence is judged by its navigation action. Complete, dismiss and snooze actions
   * always count. A step-forward action or no action counts only on the last step. For example,
   * with 3 steps at index 1, a step-forward returns false.
   */
  fun isDismissAction(action: Navigation?): Boolean {
    if (closed) return false
    val unwrap = if (action is ActionSequence) action.navigation else action
    return when (unwrap) {
      is CompleteAction, is DismissAction, is SnoozeAction -> true
      is StepForwardAction, null -> isLastStep()
      else -> false
    }
  }

  /**
   * Works only while the card is routed to a Compose anchor. The answers map is refilled in place,
   * so cards already holding it see the new values. The theme falls back to the constructor theme.
   */
  fun resumeAt(
    stepIndex: Int,
    theme: Theme?,
    surveyResponses: Map<String, JsonPayload>,
  ): Boolean {
    if (closed || !isAnchorMounted()) return false
    val step = nudge.steps.getOrNull(stepIndex)
    // This local holds the step's card form factor, while this.nudge below still refers to the
    // whole nudge.
    val nudge = step?.formFactor as? CardFormFactor ?: return false

    this.stepIndex = stepIndex
    anchor?.let { if (it != nudge.anchor) GaldaBexAnchors.setAnchorView(it, null) }
    anchor = nudge.anchor
    pendingAnchor = nudge.anchor
    responses.surveyResponses.clear()
    responses.surveyResponses.putAll(surveyResponses)
    GaldaBexAnchors.setAnchorView(
      nudge.anchor,
      CardNudgeContent(
        engagement = engagement,
        nudge = this.nudge,
        stepIndex = stepIndex,
        theme = theme ?: this.theme,
        surveyResponses = this.responses.surveyResponses,
        position = nudge.position,
        presentationHost = this.responses,
      ),
    )
    return true
  }

  /**
   * Moves a card shown in an inserted ComposeView to the Compose anchor [anchor]
   * once that anchor is shown.
   */
  fun onAnchorFound(anchor: String) {
    // The checks short-circuit in order. tryPresentActive runs only for the current step's anchor,
    // and when it presents a waiting card, no reroute follows. Otherwise a reroute happens only if
    // a ComposeView is inserted and the anchor is shown.
    if (closed) return
    val nudge = findCurrentNudge()
    if (
      nudge != null &&
      nudge.anchor == anchor &&
      !tryPresentActive(anchor, nudge) &&
      composeView != null &&
      GaldaBexAnchors.isShown(anchor)
    ) {
      rerouteToCompose(anchor, nudge)
    }
  }

  fun close() {
    if (closed) return
    closed = true
    // The listener is removed first, so no new remount can be posted once closing begins.
    activityMonitor.removeListener(listener)
    activeCard = null
    anchor?.let { GaldaBexAnchors.setAnchorView(it, null) }
    // The pending anchor is cleared only when it differs, so the same anchor is not cleared twice.
    pendingAnchor?.let { if (it != anchor) GaldaBexAnchors.setAnchorView(it, null) }
    unmountCompose()
    responses.animationCoordinator.reset()
    reset()
  }

  /**
   * Removes the inserted Compose view (if any) and restores hidden framework views.
   * Does not mark the manager closed.
   */
  internal fun unmountCompose() {
    // Hidden views are shown again before the inserted view is detached.
    composeView?.let { compose ->
      CardInserter.showViews(anchorState.hiddenViewsForReplace)
      CardInserter.detachCard(compose)
    }
    composeView = null
    // A fresh state makes the next insertion start with no hidden views.
    anchorState = CardInserter.InsertionState()
    responses.animationCoordinator.cancelPending()
  }

  /** Clears anchor state without closing the manager. */
  private fun reset() {
    pendingAnchor = null
    anchor = null
    shownAtMillis = null
    activeCard = null
  }

  /**
   * Returns null when stepIndex is out of range or when the step has no card form factor.
   */
  internal fun findCurrentNudge(): CardFormFactor? =
    nudge.steps.getOrNull(stepIndex)?.formFactor as? CardFormFactor

  /**
   * The parameter holds an anchor tag. A presentation happens only when a card is waiting and the
   * anchor is shown. presentAt then builds a new card, and the waiting one is dropped.
   */
  private fun tryPresentActive(
    activity: String,
    nudge: CardFormFactor,
  ): Boolean {
    if (
      activeCard != null && GaldaBexAnchors.isShown(activity)
    ) {
      activeCard = null
      presentAt(activity, nudge)
      return true
    }
    return false
  }

  private fun presentAt(
    anchor: String,
    nudge: CardFormFactor,
  ) {
    this.anchor = anchor
    // The first shown time is kept, so presenting the card again does not restart the closeStep
    // guard.
    markShownTime()
    GaldaBexAnchors.setAnchorView(anchor, createActiveCard(nudge))
  }

  private fun rerouteToCompose(
    anchor: String,
    nudge: CardFormFactor,
  ) {
    EngagementSdk.logger.log(
      "Re-routing View card nudge ${this.nudge.variantId} to Compose anchor (anchor: $anchor)",
    )
    unmountCompose()
    presentAt(anchor, nudge)
  }

  /**
   * With 3 steps, lastIndex is 2, so indexes 2 and above count as the last step. With no steps,
   * lastIndex is -1 and every index counts.
   */
  fun isLastStep(): Boolean = stepIndex >= nudge.steps.lastIndex

  fun matchesAnchor(anchor: String): Boolean = this.anchor == anchor || pendingAnchor == anchor

  /**
   * A false result covers two cases: an inserted ComposeView, and a card that has not been routed
   * at all.
   */
  fun isAnchorMounted(): Boolean = anchor != null && composeView == null

  /**
   * Routes this manager to its anchor: presents the current step through the
   * Compose anchor when it is shown, otherwise inserts a ComposeView at the
   * anchor view of [activity]. When neither is available, the card waits for
   * the Compose anchor and is retried once on the main thread.
   */
  fun start(activity: Activity) {
    if (closed) return

    val nudge = findCurrentNudge() ?: return
    val anchorId = nudge.anchor
    // This is set before any route is chosen, so matchesAnchor and close still see the anchor when
    // the card is deferred.
    pendingAnchor = anchorId
    if (GaldaBexAnchors.isShown(anchorId)
    ) {
      activeCard = null
      presentAt(anchorId, nudge)
      return
    }
    // Anchor view is in this activity — mount Compose eagerly.
    if (activity.findView(anchorId) != null) {
      mountCompose(activity, anchorId, nudge)
      return
    }
    EngagementSdk.logger.logLazy(
      DeferMessage(anchorId),
    )
    // Anchor not shown yet — keep the card until the Compose anchor appears.
    anchor = anchorId
    activeCard = createActiveCard(nudge)
    if (tryPresentActive(anchorId, nudge)) return

    // This retry runs after the work already queued on the main thread, which gives the anchor a
    // chance to be registered first.
    handler.post {
      if (!closed) tryPresentActive(anchorId, nudge)
    }
  }

  /**
   * Inserts a ComposeView at the view of [activity] found for [anchor].
   * Logs and returns when no such view exists.
   */
  internal fun mountCompose(
    activity: Activity,
    anchor: String,
    nudge: CardFormFactor,
  ) {
    // The view is looked up again because the listener calls this method without checking first.
    val view = activity.findView(anchor)
    if (view == null) {
      EngagementSdk.logger.logLazy(
        AnchorNotFoundMessage(anchor),
      )
      return
    }

    // View tree owners are set up on the decor view before the new ComposeView is inserted into
    // the hierarchy.
    ViewTreeOwnersSetter(activity.window.decorView as ViewGroup, activity).initialize()
    val compose = ComposeView(activity)
    compose.setContent { InlineViewContentLambda(owner = this@GaldaBexViewManager)() }
    // The view is stored before insertion, which makes isAnchorMounted false from this point on.
    composeView = compose
    attachCompose(compose, view, nudge)
  }

  private fun attachCompose(
    compose: ComposeView,
    anchorView: View,
    nudge: CardFormFactor,
  ) {
    // Placements other than REPLACE first show and forget views hidden by an earlier insertion.
    // REPLACE passes its current hidden list on to insert.
    if (nudge.position != Placement.REPLACE) {
      CardInserter.showViews(anchorState.hiddenViewsForReplace)
      anchorState = anchorState.copy(hiddenViewsForReplace = emptyList())
    }
    anchorState = CardInserter.insert(compose, anchorView, nudge, anchorState.hiddenViewsForReplace)
  }

  /**
   * Always uses the constructor theme, not a theme passed to resumeAt.
   */
  private fun createActiveCard(nudge: CardFormFactor): CardNudgeContent =
    CardNudgeContent(
      engagement = engagement,
      nudge = this.nudge,
      stepIndex = stepIndex,
      theme = theme,
      surveyResponses = responses.surveyResponses,
      position = nudge.position,
      presentationHost = responses,
    )

  private fun markShownTime() {
    if (shownAtMillis == null) {
      shownAtMillis = SystemClock.elapsedRealtime()
    }
  }

  /**
   * Returns false only when a close is ignored. In the Compose-anchor route, a card shown at 5000
   * ms and closed at 5600 ms is ignored, because 600 is less than 1000; a close at 6200 ms
   * proceeds. When no card is registered for the anchor, only the anchor state is reset. The
   * manager stays open and keeps its listener.
   */
  fun closeStep(): Boolean {
    if (closed) return true
    val activity = anchor
    val compose = composeView
    if (activity != null && compose == null) {
      val shownAt = shownAtMillis
      if (
        shownAt != null && SystemClock.elapsedRealtime() - shownAt < 1000L
      ) {
        EngagementSdk.logger.log(
          "Ignoring premature closeStep for frame-routed card ${
            nudge.variantId
          } (anchor: $activity)",
        )
        return false
      }
      // No card is registered for the anchor anymore: only the anchor state is cleared.
      val viewStillMounted = GaldaBexAnchors.getAnchorView(activity) != null
      if (!viewStillMounted) {
        reset()
        return true
      }
    }
    close()
    return true
  }
}
