/*
 * Composable function object showing one nudge step in NudgeView; dismissing it tells the SDK to
 * dismiss that nudge.
 */
package app.galdabex

import androidx.compose.runtime.Composable
import engagement.EngagementSdk
import engagement.types.Nudge
import nudge.ui.NudgeView

internal class GaldaBexNudgeLambda(
  private val nudge: Nudge,
  private val index: Int,
  private val engagement: EngagementSdk
) {
  @Composable operator fun invoke() {
    NudgeView(nudge, index, onClose = { engagement.dismissNudge(nudge) })
  }
}
