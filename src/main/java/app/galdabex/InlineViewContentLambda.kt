/*
 * Composable function object rendering the owner's current nudge step, answers and survey context
 * through GaldaBexContentView.renderNudge.
 */
package app.galdabex

import androidx.compose.runtime.Composable

internal class InlineViewContentLambda(
  private val owner: GaldaBexViewManager
) {
  @Composable operator fun invoke() {
    GaldaBexNudgeView(
      owner.engagement,
      owner.nudge,
      owner.stepIndex,
      owner.responses,
      owner.theme
    )
  }
}
