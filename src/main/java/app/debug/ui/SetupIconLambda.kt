/*
 * Shows the shared setup-tab card content inside an info card.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

internal object SetupIconLambda {
  @Composable
  fun renderSetupIcon() {
    infoCard { VersionLabelContent.renderVersionLabel() }
  }
}
