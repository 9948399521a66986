/*
 * Captures a nudge, its step config and a dismiss callback, which Content forwards unchanged to
 * BannerView.Banner.
 */
package app.banner

import androidx.compose.runtime.Composable
import engagement.types.Nudge
import engagement.types.NudgeStep

/**
 * Holds the arguments for [BannerView.Banner] and renders it.
 */
internal class PanelContent(
  val nudge: Nudge,
  val config: NudgeStep,
  val onDismiss: () -> Unit,
) {
  @Composable fun Content() =
    BannerView.Banner(nudge, config, onDismiss)
}
