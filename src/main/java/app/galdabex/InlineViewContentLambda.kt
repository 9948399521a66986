/*
 * Composable function object rendering the owner's current nudge step, answers and survey context
 * through GaldaBexContentView.renderNudge.
 */
package app.galdabex

import androidx.compose.runtime.Composable

private class InlineViewContentLambda(
  private val owner: GaldaBexViewManager
) {
  @Composable operator fun invoke() {
    GaldaBexContentView.renderNudge(
      owner.engagement,
      owner.nudge,
      owner.stepIndex,
      owner.responses,
      owner.surveyContext
    )
  }
}
