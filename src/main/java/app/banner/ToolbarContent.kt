/*
 * Captures a nudge, its step config, a toolbar index, a modifier and a click callback, and Content
 * forwards all five unchanged to PinView when composed.
 */
package app.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import engagement.types.Nudge
import engagement.types.NudgeStep

/**
 * Holds the arguments for [PinView] and renders it.
 */
internal class ToolbarContent(
  val nudge: Nudge,
  val config: NudgeStep,
  val toolbarIndex: Int,
  val modifier: Modifier,
  val onClick: () -> Unit,
) {
  @Composable fun Content() =
    PinView(nudge, config, toolbarIndex, modifier, onClick)
}
