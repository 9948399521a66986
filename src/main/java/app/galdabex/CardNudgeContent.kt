/*
 * Immutable bundle of what rendering one nudge step as a card needs: SDK, nudge, step, theme,
 * answers, placement and session.
 */
package app.galdabex

import app.theme.css.Theme
import engagement.EngagementSdk
import engagement.types.JsonPayload
import engagement.types.Nudge
import engagement.types.Placement
import nudge.ui.NudgeSessionState

data class CardNudgeContent(
  val engagement: EngagementSdk,
  val nudge: Nudge,
  val stepIndex: Int,
  val theme: Theme?,
  val surveyResponses: Map<String, JsonPayload>,
  val position: Placement,
  val presentationHost: NudgeSessionState,
)
